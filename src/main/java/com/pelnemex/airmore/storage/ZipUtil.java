/*
 * Writes a ZIP archive of the given paths into a stream supplied by the caller, recursing into
 * directories so their contents keep relative paths under the folder's name. Top-level names that
 * repeat get a numbered suffix before the extension. Missing or unreadable paths are skipped, and
 * failures are logged rather than thrown.
 */
package com.pelnemex.airmore.storage;

import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.storage.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    public static void zipFiles(String[] filePaths, OutputStream outputStream) {
        if (filePaths == null || filePaths.length == 0 || outputStream == null) {
            Log.e("FileZip", "zipFiles Parameter Illegal");
            return;
        }
        Logger.d("zipFiles filePaths:" + filePaths);

        try {
            ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(outputStream));
            String name = null;
            List<String> zipNames = new ArrayList<String>();
            for (int i = 0; i < filePaths.length; i++) {
                File file = new File(filePaths[i]);
                if (!file.exists() || !file.canRead()) {
                    Log.e("FileZip", "zipFiles Path not exit or can't read." + filePaths[i]);
                    continue;
                }
                name = file.getName();
                // Numbering starts at 1 for each clash and climbs until the name is unused, so a
                // second copy of a name gets (1), a third (2), placed before the extension when
                // there is one.
                if (zipNames.contains(name)) {
                    String fileName = FileUtils.stripExtension(name);
                    String ext = FileUtils.getExtension(name);
                    int suffix = 1;
                    while (zipNames.contains(name)) {
                        if (!TextUtils.isEmpty(ext)) {
                            name = fileName + "(" + suffix + ")." + ext;
                        } else {
                            name = fileName + "(" + suffix + ")";
                        }
                        suffix++;
                    }
                }
                // Only top-level names are deduplicated; entries inside folders are prefixed by
                // the folder's archive name.
                zipNames.add(name);
                addFileToZip(file, name, zipOutputStream);
            }
            // Closing the ZipOutputStream writes the archive's central directory and also closes
            // outputStream.
            zipOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("FileZip", "ZipException zipFiles IOException" + e.getMessage());
        }
    }

    /**
     * dir is the entry name inside the archive, not a file system path; an empty or unlistable
     * directory gets a single entry ending in "/" so it still appears in the archive.
     */
    private static void addFileToZip(File file, String dir,
                                     ZipOutputStream zipOutputStream) throws IOException {

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                addNextEntry(zipOutputStream, dir + "/");
            }
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    addFileToZip(files[i], dir + "/" + files[i].getName(),
                            zipOutputStream);
                }
            }
        } else {
            int count;
            byte data[] = new byte[2048];

            FileInputStream inputStream = new FileInputStream(file);

            BufferedInputStream origin = new BufferedInputStream(inputStream,
                    2048);

            // If the entry cannot be opened, the file's data is skipped but its streams are still
            // closed.
            if (addNextEntry(zipOutputStream, dir)) {
                while ((count = origin.read(data, 0, 2048)) != -1) {
                    zipOutputStream.write(data, 0, count);
                }
            }
            origin.close();
            inputStream.close();
        }
    }

    /**
     * Returns false instead of throwing, so one bad entry, such as a duplicate name that
     * ZipOutputStream rejects, does not stop the rest of the archive.
     */
    private static boolean addNextEntry(ZipOutputStream zipOutputStream, String fileName) {
        try {
            zipOutputStream.putNextEntry(new ZipEntry(fileName));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("FileZip", "ZipException addNextEntry" + e.getMessage());
        }
        return false;
    }

}
