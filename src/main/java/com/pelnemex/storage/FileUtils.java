/*
 * Static path helpers: string operations on file names and extensions, a generator for file names
 * that do not collide, a write probe, and builders for cache file names and paths. isWritable
 * relies on uniqueFileName, which uses stripExtension, getExtension and joinPath to build
 * "name(n).ext" candidates. The two cache path builders share buildCacheName.
 */
package com.pelnemex.storage;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    private static String androidSecurePath = "/mnt/sdcard/.android_secure";

    /**
     * 判断指定路径是否可写
     */
    public static boolean isWritable(String path) {

        boolean result = false;
        File file = new File(path);
        // A missing path, or one that File reports as unwritable, returns false without any probe.
        if (!file.exists() || (!file.canWrite())) {
            return false;
        }

        // Writability is proven by creating and deleting a probe, never by touching the target
        // itself. For a regular file, uniqueFileName picks an unused sibling, such as "log(1).txt"
        // next to "log.txt". For a directory, the probe is a ".test" entry inside it. Only a
        // successful createNewFile sets result, so a ".test" that already exists leaves it false.
        File testFile = null;
        if (file.isFile()) {
            testFile = new File(uniqueFileName(file));
        } else {
            testFile = new File(path, ".test");
        }

        try {
            if (testFile.createNewFile()) {
                result = true;
                testFile.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }



    /**
     * Takes the text after the last dot, so "a.tar.gz" gives "gz". Both a name with no dot and a
     * name ending in a dot give "".
     */
    public static String getExtension(String filename) {
        String ext = "";
        int dot = filename.lastIndexOf('.');
        if (dot != -1) {
            ext = filename.substring(dot + 1, filename.length());
        }

        return ext;
    }


    /**
     * Cuts at the last dot, so "a.tar.gz" becomes "a.tar". A name with no dot comes back
     * unchanged.
     */
    public static String stripExtension(String filename) {
        int dot = filename.lastIndexOf('.');
        return (dot != -1 ? filename.substring(0, dot) : filename);
    }


    /**
     * Returns "" rather than the input when there is no '/'. buildCacheName relies on this to fall
     * back to the whole name.
     */
    public static String getFileName(String pathAndName) {
        int cutoff = pathAndName.lastIndexOf('/');
        String fileName = "";
        if (cutoff != -1) {
            fileName = pathAndName.substring(cutoff + 1);
        }
        return fileName;
    }

    /**
     * 拼接文件路径
     *
     * @param path1 父目录
     * @param path2 子目录
     */
    public static String joinPath(String path1, String path2) {
        // Avoids a doubled separator only when path1 already ends with one. A leading separator on
        // path2 is not checked.
        if (path1.endsWith(File.separator)) {
            return path1 + path2;
        } else {
            return path1 + File.separator + path2;
        }
    }


    /**
     * A file that does not exist yields its own absolute path. Otherwise the count goes up from 1
     * until a name is free: with "a.txt" and "a(1).txt" both present, the result is "a(2).txt". A
     * name without an extension becomes "a(1)", and a null file gives "".
     */
    public static String uniqueFileName(File file) {
        if (file == null) {
            return "";
        }

        String absolutePath = file.getAbsolutePath();
        String parent = file.getParent();
        String filename = file.getName();

        int count = 1;
        String nameWithoutExt = stripExtension(filename);
        String ext = getExtension(filename);

        while (file.exists()) {
            if (TextUtils.isEmpty(ext)) {
                absolutePath = joinPath(parent, nameWithoutExt + "(" + count + ")");
            } else {
                absolutePath = joinPath(parent, nameWithoutExt + "(" + count + ")." + ext);
            }
            file = new File(absolutePath);
            count++;
        }
        return absolutePath;
    }

    /**
     * 构造缓存文件名称
     *
     * @param md5 是否只返回名称的哈希值
     */
    public static String buildCacheName(String name, String width, String height, boolean md5) {
        String shortName = getFileName(name);
        if (TextUtils.isEmpty(shortName)) {
            shortName = name;
        }
        StringBuilder cacheName = new StringBuilder();

        // The name joins the short name, the size and the hash of the full name. For "/x/p.png"
        // with "100" and "200" it is "p.png_100x200_<hash>.cache"; the hash keeps same-named files
        // from different folders apart.
        cacheName.append(shortName)
                .append("_")
                .append(width).append("x").append(height)
                .append("_")
                .append(name.hashCode())
                .append(".cache");
        // When md5 is set, the whole assembled name is reduced to its String.hashCode as decimal
        // text, which can be negative.
        if (md5) {
            int hashCode = cacheName.toString().hashCode();
            return String.valueOf(hashCode);
        }
        return cacheName.toString();
    }

    /**
     * 构造缓存文件路径
     *
     * @param name     文件路径
     * @param width    宽
     * @param height   高
     * @param savePath 保存路径
     * @param md5      是否只使用名称的哈希值
     */
    public static String buildCachePath(String name, String width, String height, String savePath, boolean md5) {
        // Joins with File.separator without checking whether savePath already ends with one.
        // buildCacheFilePath builds exactly the same string.
        String cacheName = buildCacheName(name, width, height, md5);
        return savePath + File.separator + cacheName;
    }

    /**
     * 构造缓存文件路径
     *
     * @param name     文件路径
     * @param width    宽
     * @param height   高
     * @param savePath 保存路径
     * @param md5      是否只使用名称的哈希值
     */
    public static String buildCacheFilePath(String name, String width, String height, String savePath, boolean md5) {
        String cacheName = buildCacheName(name, width, height, md5);
        return savePath + File.separator + cacheName;
    }
}
