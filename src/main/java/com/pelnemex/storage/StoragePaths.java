/*
 * Works out the primary and secondary storage paths once, when the class loads, and also resolves
 * app cache and files directories. The static block takes the external storage directory when it
 * is mounted. It then builds storageMap from the EMULATED_STORAGE_TARGET, EXTERNAL_STORAGE and
 * SECONDARY_STORAGE environment variables, falling back to MountsParser on Android M and later.
 * initStorageState then copies the result into the shared lists that the getters return. The cache
 * and files resolvers prefer the app's folder under external storage and fall back to the
 * context's internal directories. getStorageInfo gathers all of this into one diagnostic text.
 */
package com.pelnemex.storage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoragePaths {
    /**
     * Primary storage path set by initStorageState; it stays null when neither the mounted
     * external directory nor the map supplies one.
     */
    private static String externalStoragePath;
    /**
     * These list initializers sit above the static block, so the lists already exist when
     * initStorageState adds to them. They stay empty when no path is found.
     */
    private static List<String> secondaryStorages = new ArrayList<>();
    private static List<String> allStoragePaths = new ArrayList<>();
    /**
     * Holds the key "EXTERNAL_STORAGE" or "SECONDARY_STORAGE" only when buildStorageMap found a
     * path for it. hasSecondaryStorage and isSecondaryStoragePath read this map, not the lists.
     */
    private static Map<String, List<String>> storageMap;

    public static String getExternalStoragePath() {
        return externalStoragePath;
    }

    /**
     * 外置存储芯片路径
     */
    public static List<String> getSecondaryStorages() {
        return secondaryStorages;
    }

    /**
     * The primary path, when one was found, comes first, followed by the secondary paths in map
     * order.
     */
    public static List<String> getAllStoragePaths() {
        return allStoragePaths;
    }

    static {
        // The mounted external storage directory wins; when storage is not mounted, null is passed
        // and initStorageState falls back to the map.
        String external = isExternalStorageMounted() ? Environment.getExternalStorageDirectory().getPath() : null;
        storageMap = buildStorageMap();
        initStorageState(external, storageMap);
    }

    /**
     * Besides reporting, this re-reads /proc/mounts. Through getNamedCacheDir and getNamedFilesDir
     * it may also create the "test" cache and "Logs" files subdirectories.
     */
    public static String getStorageInfo(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("ExternalStorage: " + externalStoragePath);
        builder.append("\nSecondaryStorage: " + secondaryStorages.toString());

        for (String path : allStoragePaths) {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                // subFiles reads "null" when the path cannot be listed as a directory, and
                // otherwise gives its entry count.
                builder.append("\n").append(path).append(" exit:" + file.exists())
                        .append(" canWrite:" + file.canWrite())
                        .append(" subFiles:").append(file.list() == null ? "null" : file.list().length);
            }
        }

        builder.append("\nStorageMap: " + storageMap.toString());
        MountsParser mountsParser = new MountsParser();
        mountsParser.readProcMounts();
        List<String> sdDirs = mountsParser.listExistingSdDirectories();
        if (sdDirs != null) {
            builder.append("\ncat /proc/mounts: " + sdDirs.toString());
        }
        builder.append("\nmount log: " + mountsParser.describeMounts());
        builder.append("\nCACHE_DIR: " + StoragePaths.getNamedCacheDir(context, "test").getAbsolutePath());
        builder.append("\nLOG_DIR: " + StoragePaths.getNamedFilesDir(context, "Logs").getAbsolutePath());
        return builder.toString();
    }

    /**
     * Checks whether the external storage is mounted or not
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns a map holding zero, one or both keys. Every list holds only paths checked on disk,
     * except an EXTERNAL_STORAGE value taken straight from that variable.
     */
    private static Map<String, List<String>> buildStorageMap() {
        Map<String, String> envValues = System.getenv();
        Map<String, List<String>> storageValues = new HashMap<>();
        if (envValues.containsKey("EMULATED_STORAGE_TARGET")) {
            String target = envValues.get("EMULATED_STORAGE_TARGET");
            // The emulated target gets the user-0 folder appended, for example /storage/emulated
            // becomes /storage/emulated/0. It is used only when that directory exists.
            File file = new File(target + File.separator + "0");
            if (file.exists()) {
                List<String> pathList = new ArrayList<>();
                pathList.add(file.getAbsolutePath());
                storageValues.put("EXTERNAL_STORAGE", pathList);
            }
        }
        // Runs only when the emulated path gave nothing. getCanonicalPath resolves symbolic links,
        // and the raw value is kept if resolving throws.
        if (!storageValues.containsKey("EXTERNAL_STORAGE") && envValues.containsKey("EXTERNAL_STORAGE")) {
            String external = envValues.get("EXTERNAL_STORAGE");
            List<String> pathList = new ArrayList<>();
            try {
                pathList.add(new File(external).getCanonicalPath());
            } catch (IOException e) {
                e.printStackTrace();
                pathList.add(external);
            }
            storageValues.put("EXTERNAL_STORAGE", pathList);
        }

        if (envValues.containsKey("SECONDARY_STORAGE")) {
            // The variable holds colon-separated paths, so "/a:/b" yields two candidates; empty
            // pieces from doubled colons are skipped.
            String[] items = envValues.get("SECONDARY_STORAGE")
                    .split(":");
            List<String> pathList = new ArrayList<>();
            for (String item : items) {
                if (!TextUtils.isEmpty(item)) {
                    File file = new File(item);
                    if (file.exists()) {
                        // listFiles is non-null only for a directory that can be listed, so plain
                        // files and unreadable entries are dropped.
                        File[] subFiles = file.listFiles();
                        if (subFiles != null) {
                            pathList.add(item);
                        }
                    }
                }
            }
            // An empty result leaves the key absent, which hasSecondaryStorage reports as no
            // secondary storage.
            if (pathList.size() > 0) {
                storageValues.put("SECONDARY_STORAGE", pathList);
            }
        }

        // From Android M on, when no listed secondary path exists on disk, the secondary list is
        // rebuilt from the writable mounts in /proc/mounts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean existedSecondPath = false;
            List<String> externalPaths = storageValues.get("SECONDARY_STORAGE");
            if (externalPaths != null
                    && externalPaths.size() > 0) {
                for (String path : externalPaths) {
                    File file = new File(path);
                    if (file.exists()) {
                        existedSecondPath = true;
                        break;
                    }
                }
            }
            if (!existedSecondPath) {
                //exec catProcMounts
                MountsParser mountsParser = new MountsParser();
                mountsParser.readProcMounts();
                List<String> parsedSdDirs = mountsParser.listWritableMountPoints();
                // Null when neither environment variable produced an EXTERNAL_STORAGE entry; the
                // removal below then finds nothing to drop.
                List<String> externalList = storageValues.get("EXTERNAL_STORAGE");
                String pushedPath = externalList != null ? externalList.get(0) : null;
                if (parsedSdDirs != null) {

                    // The primary path is removed so it cannot also be reported as secondary
                    // storage. remove(Object) drops only the first equal entry.
                    parsedSdDirs.remove(pushedPath);
                    if (parsedSdDirs.size() > 0) {
                        List<String> filterList = new ArrayList<>();
                        for (String parsedSdPath : parsedSdDirs) {
                            File file = new File(parsedSdPath);
                            if (file.exists()) {
                                File[] subFiles = file.listFiles();
                                if (subFiles != null) {
                                    filterList.add(parsedSdPath);
                                }
                            }
                        }
                        // Only a non-empty list replaces the entry, so the map keeps any earlier
                        // SECONDARY_STORAGE value when no parsed mount can be listed.
                        if (filterList.size() > 0) {
                            storageValues.put("SECONDARY_STORAGE", filterList);
                        }
                    }
                }
            }

        }
        return storageValues;
    }

    /**
     * Fills the storage paths from the mounted external storage path, falling back to the
     * first "EXTERNAL_STORAGE" entry of the map, and adds the "SECONDARY_STORAGE" entries.
     *
     * @param external  path of the mounted external storage, or null
     * @param structure storage paths keyed by "EXTERNAL_STORAGE" and "SECONDARY_STORAGE"
     */
    private static void initStorageState(String external, Map<String, List<String>> structure) {
        if (TextUtils.isEmpty(external)) {
            List<String> values = structure.get("EXTERNAL_STORAGE");
            if (values != null && values.size() > 0) {
                allStoragePaths.add(values.get(0));
                externalStoragePath = values.get(0);
            }
        } else {
            allStoragePaths.add(external);
            externalStoragePath = external;
        }
        // Secondary paths are appended after the primary path, so allStoragePaths keeps the
        // primary path at index 0 whenever one was set.
        if (structure.containsKey("SECONDARY_STORAGE")) {
            List<String> values = structure.get("SECONDARY_STORAGE");
            allStoragePaths.addAll(values);
            secondaryStorages.addAll(values);
        }
    }

    /**
     * True only when buildStorageMap kept a non-empty SECONDARY_STORAGE list.
     */
    public static boolean hasSecondaryStorage() {
        return storageMap.containsKey("SECONDARY_STORAGE");
    }


    /**
     * Plain prefix match against each secondary root, e.g. "/storage/1234-ABCD/DCIM" matches
     * "/storage/1234-ABCD". A null or empty path, or no secondary key, gives false.
     */
    public static boolean isSecondaryStoragePath(String path) {
        boolean is = false;
        if (!TextUtils.isEmpty(path)) {
            if (storageMap.containsKey("SECONDARY_STORAGE")) {
                List<String> secondPaths = storageMap.get("SECONDARY_STORAGE");
                for (String secondPath : secondPaths) {
                    if (path.startsWith(secondPath)) {
                        return true;
                    }
                }
            }

        }
        return is;
    }

    public static File getCacheDir(Context context) {
        return resolveCacheDir(context, true);
    }

    /**
     * Tries three sources in order. First comes the app's external cache folder, but only when
     * preferExternal is set, storage is mounted and the write permission is granted. Then it tries
     * context.getCacheDir(), and last a path built from the package name, returned without being
     * created.
     */
    public static File resolveCacheDir(Context context, boolean preferExternal) {
        final String TAG = "StoragePath";
        File appCacheDir = null;
        String externalStorageState;
        try {
            // A failing state lookup counts as an empty state, i.e. not mounted, so resolution
            // falls through to internal storage.
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            externalStorageState = "";
        } catch (IncompatibleClassChangeError e) {
            externalStorageState = "";
        }
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState)
                && hasWritePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            Log.w(TAG, "Can't define system cache directory! " + cacheDirPath + " will be used.");
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    /**
     * mkdir creates only one level, so the root must already exist. If creation fails the root
     * itself is returned, so "test" gives <cache>/test or just <cache>.
     */
    public static File getNamedCacheDir(Context context, String dirName) {
        File rootCacheDir = getCacheDir(context);
        File namedCacheDir = new File(rootCacheDir, dirName);
        if (namedCacheDir.exists() || namedCacheDir.mkdir()) {
            return namedCacheDir;
        }
        return rootCacheDir;
    }

    /**
     * Returns the Android/data/`context.getPackageName()/cache` directory on external storage. Needs
     * `<uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE"/>`in `AndroidManifest.xml`; returns `null` if the directory cannot be created.
     */
    private static File getExternalCacheDir(Context context) {
        // Builds <external storage>/Android/data/<package name>/cache.
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Log.w("StoragePath", "Unable to create external cache directory");
                return null;
            }
            // .nomedia is written only when the folder was just created. A failure to write it is
            // only logged, and the folder is still returned.
            try {
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                Log.i("StoragePath", "Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return appCacheDir;
    }

    /**
     * Same as resolveFilesDir with external storage preferred.
     */
    public static File getFilesDir(Context context) {
        return resolveFilesDir(context, true);
    }

    /**
     * Returns the most appropriate files directory for applications.
     *
     * @param context
     * @param preferExternal whether to prefer the external files directory when external storage is mounted
     *                       and writable
     */
    public static File resolveFilesDir(Context context, boolean preferExternal) {

        final String TAG = "StoragePath";

        File appImagesDir = null;

        String externalStorageState;
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            externalStorageState = "";
        } catch (IncompatibleClassChangeError e) {
            externalStorageState = "";
        }
        // Same order as resolveCacheDir: the external files folder, then context.getFilesDir(),
        // then a package-based path that is not created.
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState)
                && hasWritePermission(context)) {
            appImagesDir = getExternalFilesDir(context);
        }
        if (appImagesDir == null) {
            appImagesDir = context.getFilesDir();
        }
        if (appImagesDir == null) {
            String filesDirPath = "/data/data/" + context.getPackageName() + "/files/";
            Log.w(TAG, "Can't define system files directory! " + filesDirPath + " will be used.");
            appImagesDir = new File(filesDirPath);
        }
        return appImagesDir;
    }

    /**
     * Returns subdirectory of the most appropriate files directory for applications.
     *
     * @param context
     * @param dirName        files directory name
     */
    public static File getNamedFilesDir(Context context, String dirName) {
        File rootFilesDir = getFilesDir(context);
        File namedFilesDir = new File(rootFilesDir, dirName);
        // Returns the root files directory when the subdirectory cannot be made, so "Logs" yields
        // <files>/Logs or just <files>.
        if (namedFilesDir.exists() || namedFilesDir.mkdir()) {
            return namedFilesDir;
        }
        return rootFilesDir;
    }


    /**
     * Returns the Android/data/`context.getPackageName()/files` directory on external storage. Needs
     * `<uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE"/>`in `AndroidManifest.xml`; returns `null` if the directory cannot be created.
     */
    private static File getExternalFilesDir(Context context) {
        // Same layout as the cache variant but ending in files, and again .nomedia is written only
        // on fresh creation.
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appFilesDir = new File(new File(dataDir, context.getPackageName()), "files");
        if (!appFilesDir.exists()) {
            if (!appFilesDir.mkdirs()) {
                Log.w("StoragePath", "Unable to create external files directory");
                return null;
            }
            try {
                new File(appFilesDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                Log.i("StoragePath", "Can't create \".nomedia\" file in application external files directory");
            }
        }
        return appFilesDir;
    }

    private static boolean hasWritePermission(Context context) {
        // checkCallingOrSelfPermission grants if either the calling process or this app holds the
        // permission.
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
