/*
 * Computes and creates the app's storage directories. The static initializer picks a storage root,
 * preferring primary external storage, then the first secondary storage, then the app's internal
 * files directory, and derives the DCIM, Camera, cache and log paths from it. initAppSavePath must
 * succeed with a writable base path before the airmore subfolder fields can be used; until then
 * they stay null. listSortedFiles lists a directory with folders before files, each group sorted
 * by FileComparator.
 */
package com.pelnemex.airmore.storage;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.airmore.AppEnvironment;
import com.pelnemex.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StorageUtil {

    public static String logsDir;
    public static String storageRoot;
    public static String dcimDir;
    public static String cameraDir;

    /**
     * These stay null until initAppSavePath succeeds with a writable path.
     */
    public static String appRootDir = null;
    public static String ringDir = null;
    public static String musicDir = null;
    public static String videoDir = null;
    public static String docDir = null;
    public static String fileDir = null;
    public static String screenShotDir = null;
    public static String configDir = null;
    public static String appFilesDir;

    static {
        storageRoot = StoragePaths.getExternalStoragePath();
        if (TextUtils.isEmpty(storageRoot) && StoragePaths.getSecondaryStorages().size() > 0) {
            storageRoot = StoragePaths.getSecondaryStorages().get(0);
        }
        //storage root is still empty's situation.
        if (TextUtils.isEmpty(storageRoot)) {
            storageRoot = StoragePaths.getFilesDir(AppEnvironment.getContext()).getAbsolutePath();
        }
        dcimDir = storageRoot + File.separator + "DCIM";
        cameraDir = dcimDir + File.separator + "Camera";
        // mkdirs failures only show in the return value, which is not checked here, so class
        // loading continues either way.
        ensureDirExists(dcimDir);
        ensureDirExists(cameraDir);


        appFilesDir = StoragePaths.getCacheDir(AppEnvironment.getContext()).getAbsolutePath();

        logsDir = StoragePaths.getNamedFilesDir(AppEnvironment.getContext(), "Logs").getAbsolutePath();
    }

    /**
     * Example: path "/storage/emulated/0" sets appRootDir to "/storage/emulated/0/airmore" and
     * musicDir to ".../airmore/Music". Returns false when path is missing or not writable; the
     * fields are assigned before any folder is created, so they hold the new paths even if a later
     * step throws.
     */
    public static boolean initAppSavePath(String path) {
        boolean rt = false;
        File root = new File(path);
        if (!root.exists() || !root.canWrite()) {
            Log.d("StorageUtil", "initAppSavePath fail : " + path + ", exists: " + root.exists() + ", canWrite: " + root.canWrite());
        } else {
            appRootDir = path + File.separator + "airmore";
            ringDir = appRootDir + File.separator + "Ring";
            musicDir = appRootDir + File.separator + "Music";
            videoDir = appRootDir + File.separator + "Video";
            docDir = appRootDir + File.separator + "Doc";
            fileDir = appRootDir + File.separator + "File";
            configDir = appRootDir + File.separator + "config";
            screenShotDir = appRootDir + File.separator + "ScreenShot";
            try {
                ensureDirExists(ringDir);
                ensureDirExists(musicDir);
                ensureDirExists(videoDir);
                ensureDirExists(docDir);
                ensureDirExists(fileDir);
                ensureDirExists(configDir);
                ensureDirExists(screenShotDir);
                rt = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rt;
    }

    /**
     * mkdirs creates missing parents too; the result is true only when the folder now exists and
     * is writable, so an existing read-only folder gives false.
     */
    public static boolean ensureDirExists(String dir) {
        boolean r = false;
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        r = dirFile.exists() && dirFile.canWrite();
        return r;
    }

    public static boolean isLollipopOrLater() {
        return (Build.VERSION.SDK_INT >= 21);
    }

    /**
     * Returns null for a missing path or a non-directory, and also for an empty or unreadable
     * directory, because result then stays null.
     */
    public static File[] listSortedFiles(String directory) {
        File[] result = null;
        File root = new File(directory);
        if (!root.exists() || !root.isDirectory()) {
            return null;
        }
        File[] files = root.listFiles();
        if (files != null && files.length > 0) {
            ArrayList<File> dirlist = new ArrayList<File>();
            ArrayList<File> filelist = new ArrayList<File>();
            for (int i = 0; i < files.length; i++) {
                File item = files[i];
                if (item.isDirectory()) {
                    dirlist.add(item);
                } else {
                    filelist.add(item);
                }
            }
            sortFilesFirst(dirlist);
            sortFilesFirst(filelist);
            dirlist.addAll(filelist);
            // toArray(files) refills the listing array, since the combined list has exactly as
            // many entries as it does.
            result = dirlist.toArray(files);
        }
        return result;
    }

    /**
     * Sorts in place with FileComparator; a null list is left alone.
     */
    private static void sortFilesFirst(List<File> list) {
        if (list != null) {
            Collections.sort(list, new FileComparator());
        }
    }
}
