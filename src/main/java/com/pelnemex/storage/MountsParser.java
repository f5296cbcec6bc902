/*
 * Runs cat on /proc/mounts in a child process and picks storage mount points out of the text.
 * readProcMounts must be called first, because it stores the output in mountsOutput and the three
 * query methods only read that field. Each query method splits the text into lines and each line
 * into whitespace-separated fields: device, mount point, type and options. listWritableMountPoints
 * applies the strictest filter, and listExistingSdDirectories keeps any existing storage-like
 * directory. describeMounts prints the matching lines with file checks, for logging.
 */
package com.pelnemex.storage;

import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.text.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MountsParser {
    private static final String TAG = "MountsParser";
    /**
     * Filesystem types that listWritableMountPoints accepts, compared against the third field of a
     * mounts line.
     */
    public static final String[] fileSystemTypes =
            {
                    "vfat",
                    "fuse",
                    "sdcardfs"
            };
    public static final String[] secureMountPoints =
            {
                    "/mnt/secure",
                    "/mnt/asec",
                    "/mnt/asec"
            };
    /**
     * Mount points that listWritableMountPoints leaves out; several appear both with and without a
     * trailing slash.
     */
    public static final String[] sdcardPaths =
            {
                    "/mnt/sdcard",
                    "/mnt/sdcard/",
                    "/sdcard",
                    "/sdcard/",
                    "/storage/sdcard0",
                    "/storage/sdcard0/",
                    "/mnt/shell/emulated",
                    "/storage/emulated"
            };
    /**
     * Substrings that mark a mount point as storage; all three query methods filter the second
     * field against them.
     */
    public static final String[] storageKeywords =
            {
                    "sd",
                    "card",
                    "ext",
                    "storage"
            };
    /**
     * Raw output of the last readProcMounts that ran without an exception, one mount per line,
     * each ending in \n. It stays null until then.
     */
    private String mountsOutput = null;

    /**
     * Returns the freshly read text. On any exception it logs the message and returns whatever
     * mountsOutput already held, which is null on a new parser.
     */
    public String readProcMounts() {
        BufferedInputStream bIn = null;
        BufferedReader bReader = null;
        Runtime runtime = Runtime.getRuntime();
        try {
            Process process = runtime.exec("cat /proc/mounts");
            bIn = new BufferedInputStream(process.getInputStream());
            bReader = new BufferedReader(new InputStreamReader(bIn));

            String line;
            StringBuilder res = new StringBuilder();
            while (null != (line = bReader.readLine())) {
                res.append(line)
                        .append("\n");
                if (process.waitFor() != 0 && process.exitValue() == 1) {
                    Log.e(TAG, "catProcMounts fail!");
                }
            }
            mountsOutput = res.toString();
        } catch (Exception ex) {
            Log.e(TAG, "catProcMounts exception" + ex.getMessage());
        } finally {
            if (bIn != null)
                try {
                    bIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (bReader != null)
                try {
                    bReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return mountsOutput;
    }

    /**
     * Returns null when nothing has been read. Otherwise it returns a list, possibly empty, of the
     * mount points that pass every check below, in file order.
     */
    public List<String> listWritableMountPoints() {
        List<String> mounts = null;
        if (!TextUtils.isEmpty(mountsOutput)) {
            String[] mountsLines = mountsOutput.split("\n");
            if (mountsLines != null) {
                mounts = new ArrayList<>();
                for (String mountsLine : mountsLines) {
                    // Fields are taken by position: [1] is the mount point, [2] the filesystem
                    // type and [3] the options. More than three fields are required because the
                    // options field is read.
                    String[] items = mountsLine.split("\\s");
                    if (items != null) {
                        if (items.length > 3
                                && StringUtils.equalsAny(items[2], fileSystemTypes)
                                && StringUtils.containsAny(items[1], storageKeywords)
                                && !StringUtils.startsWithAny(items[1], secureMountPoints)
                                && !StringUtils.equalsAny(items[1], sdcardPaths)) {
                            File mountPoint = new File(items[1]);
                            // The mount must be an existing directory whose options start with
                            // "rw,", and it must not sit directly under the root. So a mount at
                            // /storage (parent "/") is dropped, while /storage/1234-ABCD (parent
                            // /storage) can be kept.
                            if (mountPoint.exists()
                                    && mountPoint.isDirectory()
                                    && items[3].startsWith("rw,")
                                    && !File.separator.equals(mountPoint.getParent())) {
                                mounts.add(items[1]);
                            }
                        }
                    }
                }
            }
        }
        return mounts;
    }

    /**
     * Looser than listWritableMountPoints: it ignores type, options and both exclusion lists, and
     * keeps any existing directory matched by storageKeywords. Returns null when nothing has been
     * read.
     */
    public List<String> listExistingSdDirectories() {
        List<String> mounts = null;
        if (!TextUtils.isEmpty(mountsOutput)) {
            String[] mountsLines = mountsOutput.split("\n");
            if (mountsLines != null) {
                mounts = new ArrayList<>();
                for (String mountsLine : mountsLines) {
                    String[] items = mountsLine.split("\\s");
                    if (items != null && items.length >= 3
                            && StringUtils.containsAny(items[1], storageKeywords)) {
                        File mountPoint = new File(items[1]);
                        if (mountPoint.exists() && mountPoint.isDirectory()) {
                            mounts.add(items[1]);
                        }
                    }
                }
            }
        }
        return mounts;
    }

    /**
     * Returns null when nothing has been read, and an empty string when no line matches. Otherwise
     * each matching line is followed by a line such as "exists:true, isDirectory:true, rw:false".
     */
    public String describeMounts() {
        String desc = null;
        if (!TextUtils.isEmpty(mountsOutput)) {
            String[] mountsLines = mountsOutput.split("\n");
            if (mountsLines != null) {
                StringBuilder res = new StringBuilder();
                for (String mountsLine : mountsLines) {
                    String[] items = mountsLine.split("\\s");
                    if (items != null && items.length >= 3
                            && StringUtils.containsAny(items[1], storageKeywords)) {
                        res.append(mountsLine).append("\n");
                        File mountPoint = new File(items[1]);
                        res.append("exists:" + mountPoint.exists()).append(", isDirectory:" + mountPoint.isDirectory())
                                .append(", rw:" + items[3].startsWith("rw,")).append("\n");
                    }
                }
                desc = res.toString();
            }
        }
        return desc;
    }
}
