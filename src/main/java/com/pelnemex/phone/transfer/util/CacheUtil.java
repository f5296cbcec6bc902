/*
 * Measures and empties the app's cache directories; cacheDirs supplies the list, and both public
 * methods walk every file below each directory recursively.
 */
package com.pelnemex.phone.transfer.util;

import android.content.Context;

import com.pelnemex.storage.StoragePaths;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's caches: the thumbnail and image-loader cache dir and the
 * context's own cache dir.
 */
public class CacheUtil {

    public static String getCacheSize(Context context) throws Exception {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += dirSize(dir);
        }
        return formatSize(size);
    }

    /**
     * Deletes everything inside the cache dirs; the dirs themselves stay.
     */
    public static void clearCache(Context context) {
        for (File dir : cacheDirs(context)) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    delete(f);
                }
            }
        }
    }

    private static File[] cacheDirs(Context context) {
        File appCache = StoragePaths.getCacheDir(context);
        File ownCache = context.getCacheDir();
        // The equality check keeps one directory from being counted twice in getCacheSize.
        if (ownCache == null || ownCache.equals(appCache)) {
            return new File[]{appCache};
        }
        return new File[]{appCache, ownCache};
    }

    /**
     * A file adds its length; a directory adds its children's sizes, and one whose listing fails
     * adds 0 because listFiles returns null.
     */
    private static long dirSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += dirSize(f);
            }
        }
        return size;
    }

    private static void delete(File file) {
        // Children go first because File.delete fails on a directory that is not empty; failed
        // deletes are not reported.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
        file.delete();
    }

    // e.g. 0KB, 512KB, 1.25MB, 2.10GB
    private static String formatSize(long size) {
        // Below 1 MiB the count is whole KB, truncated, so 1500 bytes shows as 1KB; Locale.US
        // keeps a dot as the decimal separator.
        if (size < 1024 * 1024) {
            return (size / 1024) + "KB";
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }
}
