/*
 * Resolves the app's storage directories and works with files on them. It picks a storage root at
 * class load, creates the save folder and measures free space on whichever volume holds a path. It
 * also maps file and media-store Uris to paths, deletes files older than a given age and copies
 * files into folders. The path fields are static and shared. appSavePath stays null until
 * initAppSavePath assigns it, and the Context-based fields need TransferApp's context when the
 * class first loads.
 */
package com.pelnemex.transfer.function.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.storage.StoragePaths;
import com.pelnemex.transfer.function.TransferApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class StorageUtil {

    /**
     * Set by initAppSavePath to the given folder plus /phonetransfer whenever that folder exists
     * and is writable.
     */
    public static String appSavePath;
    //获取外置存储设备（SD卡）的路径
    public static String storageRoot = StoragePaths.getExternalStoragePath();

    //如果没有外置存储器，找第一个最适合的虚拟存储器（非TF卡）
    static{
        // Static members initialize in textual order, so this block runs after the storageRoot
        // initializer above. It falls back first to the first secondary storage, then to the app's
        // files directory.
        if (TextUtils.isEmpty(storageRoot) && StoragePaths.getSecondaryStorages().size() > 0){
            storageRoot = (String) StoragePaths.getSecondaryStorages().get(0);
        }
        if(TextUtils.isEmpty(storageRoot)) {
            storageRoot = StoragePaths.getFilesDir(TransferApp.getContext()).getAbsolutePath();
        }
    }

    //App缓存目录
    public static String appDirPath = StoragePaths.getCacheDir(TransferApp.getContext()).getAbsolutePath();
    //Log目录
    public static String logDirPath = StoragePaths.getNamedFilesDir(TransferApp.getContext(), "Logs").getAbsolutePath();
    //配置目录
    public static String configDirPath = StoragePaths.getNamedFilesDir(TransferApp.getContext(), "Config").getAbsolutePath();
    //头像目录
    public static String portraitDirPath = StoragePaths.getNamedFilesDir(TransferApp.getContext(), "Portrait").getAbsolutePath();

    /**
     * Returns true only when path exists, is writable and createDirectory returns without
     * throwing. appSavePath is assigned before the folder is created, and when the first check
     * fails it keeps its previous value.
     */
    public static boolean initAppSavePath(String path) {
        boolean result = false;
        File file = new File(path);
        if (file.exists() && file.canWrite()) {
            appSavePath = path + File.separator + "phonetransfer";
            try {
                createDirectory(appSavePath);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            Log.d("StorageUtil","initAppSavePath fail : " + path + ", exists: " + file.exists() + ", canWrite: " + file.canWrite());
        }
        return result;
    }

    /**
     * 递归创建文件夹
     */
    public static boolean createDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {//如果文件夹不存在，则递归创建
            file.mkdirs();
        }
        // Checks the folder itself rather than the mkdirs result, so an already present writable
        // folder also reports true.
        return file.exists() && file.canWrite();
    }

    /**
     * Returns the free bytes of the volume whose canonical root is a prefix of strSavePathDir,
     * testing the second entry of getAllStoragePaths before the first. It returns 0 when the list
     * is null or neither root matches; hasLog only turns on Logger output.
     */
    public static long getAvailableSize(String strSavePathDir,boolean hasLog) {
        List<String> paths = StoragePaths.getAllStoragePaths();
        if (paths != null) {
            String strSecondPathString = "";
            if (paths.size() > 1) {
                strSecondPathString = paths.get(1);
            }

            String strExternalPath = "";

            if (paths.size() > 0) {
                strExternalPath = paths.get(0);
            }

            File file = null;
            // Raw strings stay in use when getCanonicalPath throws, so the comparison falls back
            // to the uncanonical form.
            String strSavePathCanonicalPath = strSavePathDir;
            String strSecondPathCanonicalPath = strSecondPathString;
            File secondFile = null;
            String strExterCanonicalPath = strExternalPath;
            File exterFile = null;
            file = new File(strSavePathDir);
            try {
                strSavePathCanonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
            //判断第二地址是否为空
            if (!strSecondPathString.equals("")) {
                secondFile = new File(strSecondPathString);
                try {
                    strSecondPathCanonicalPath = secondFile.getCanonicalPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //判断外置卡路径
                if(hasLog) {
                    Logger.log("StorageUtil" + "strSavePathDir:" + strSavePathCanonicalPath + "strSecondPathString:" + strSecondPathCanonicalPath);
                }
                // If both roots were prefixes of the save path, the second volume wins because it
                // is tested first.
                if (strSavePathCanonicalPath.startsWith(strSecondPathCanonicalPath)) {
                    //获取sd卡bock值，然后乘剩余块数据块
                    StatFs statfs = new StatFs(secondFile.getPath());
                    long blockSizeSecond = statfs.getBlockSize();
                    long availableBlocksSecond = statfs.getAvailableBlocks();
                    // Both factors are already long before multiplying: 4096-byte blocks times
                    // 1,000,000 free blocks gives 4,096,000,000 bytes, beyond int range.
                    long availableSecondPathSize = blockSizeSecond * availableBlocksSecond;
                    if(hasLog) {
                        Logger.log("availableSecondPathSize" + availableSecondPathSize);
                    }
                    return availableSecondPathSize;
                }
            }
            //判断第一地址是否为空
            if (!strExternalPath.equals("")) {
                exterFile = new File(strExternalPath);
                try {
                    strExterCanonicalPath = exterFile.getCanonicalPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Rewrites the legacy emulated prefix to /storage/emulated/0, so a save path under
                // /storage/emulated/0 still matches by prefix when the root canonicalizes to the
                // legacy form.
                strExterCanonicalPath = strExterCanonicalPath.replace("/storage/emulated/legacy", "/storage/emulated/0");
                if(hasLog) {
                    Logger.log("StorageUtil" + "strSavePathDir:" + strSavePathCanonicalPath + "strExternalPath:" + strExterCanonicalPath);
                }
                //如果保存路径在sd卡目录下,需要获取sd卡可用大小
                if (strSavePathCanonicalPath.startsWith(strExterCanonicalPath) ) {
                    //获取第一地址bock值，然后乘剩余块数据块
                    StatFs statfs = new StatFs(exterFile.getPath());
                    long blockSizeExternal = statfs.getBlockSize();
                    long availableBlocksExternal = statfs.getAvailableBlocks();
                    long availableExternalPathSize = blockSizeExternal * availableBlocksExternal;
                    if(hasLog) {
                        Logger.log("availableExternalPathSize" + availableExternalPathSize);
                    }
                    return availableExternalPathSize;
                }
            }

        }
        return 0;
    }

    /**
     * 由 file:// 或媒体库 content:// Uri（含相册选择返回的文档 Uri）得到文件路径，得不到时返回 null
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // file Uris carry the path directly, and schemes other than file and content give null.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        String selection = null;
        String[] selectionArgs = null;
        // For media-provider document Uris, the id's prefix picks the collection and its number
        // becomes the _ID filter: image:42 queries the images collection for _ID 42. Any prefix
        // other than video or audio goes to images.
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // Document id such as "image:42"
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("video".equals(split[0])) {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            selection = MediaStore.MediaColumns._ID + "=?";
            selectionArgs = new String[]{split[1]};
        }
        Cursor cursor = null;
        try {
            // Other content Uris are queried as they are for the DATA column. A null cursor, no
            // row or any exception yields null, and the cursor is closed in finally.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 删除目录下（含子目录）修改时间早于 ageMs 之前的文件，以及因此变空的子目录
     */
    public static void deleteExpiredFiles(String dir, long ageMs) {
        File[] files = new File(dir).listFiles();
        // listFiles is null when dir is missing or not a directory, which ends that call.
        if (files == null) {
            return;
        }
        // With an ageMs of 86,400,000 (one day), files not modified within the last day are
        // deleted. A lastModified of 0, which File returns when the time cannot be read, counts as
        // expired whenever ageMs is below the current time.
        long expireTime = System.currentTimeMillis() - ageMs;
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are handled first, so a folder emptied by the recursion is removed in
                // the same pass. An empty folder is deleted regardless of its own age.
                deleteExpiredFiles(file.getAbsolutePath(), ageMs);
                String[] left = file.list();
                if (left != null && left.length == 0) {
                    file.delete();
                }
            } else if (file.lastModified() < expireTime) {
                file.delete();
            }
        }
    }

    /**
     * 把文件复制到目录下，文件名不变
     */
    public static boolean copyFileToDir(String file, String dir) {
        File src = new File(file);
        // The result is not checked; a missing target folder surfaces as an IOException from
        // FileOutputStream and gives false.
        createDirectory(dir);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            // A file of the same name already in dir is overwritten, since FileOutputStream
            // truncates it.
            out = new FileOutputStream(new File(dir, src.getName()));
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
