/*
 * Routes file creation, deletion, directory creation and writes either to plain java.io or, for
 * paths on the secondary storage card on API 21 and later, through the Storage Access Framework
 * using a tree URI the user granted. setRootUri saves that URI in private preferences, and
 * initialize restores it only while a matching persisted permission still exists. Both turn it
 * into a root document URI kept in a static field. getUriForPath maps an absolute path onto that
 * root for createFile, deleteFile, deleteRecursive, makeDir and openOutputStream2. Deletions also
 * pass removed paths to MediaUtil.scanFiles so the media store drops their rows. initialize or
 * setRootUri must run before the SAF branches can find a URI.
 */
package com.pelnemex.storage;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.pelnemex.common.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MicrosdUtil {

    /**
     * Document URI for the card root, built by buildDocumentUri and shared by every SAF operation
     * here. It stays null until initialize finds a matching permission or setRootUri is called.
     */
    private static String rootUri = null;

    /**
     * Set by initialize. While it is null, notifyAuthListener only logs.
     */
    private static MicrosdAuthListener authListener;

    /**
     * Callback that notifyAuthListener fires once card access has been granted.
     */
    public interface MicrosdAuthListener {
        /**
         * 授权成功
         */
        void onAuthorized();
    }


    public static void initialize(Context context, MicrosdAuthListener listener) {

        MicrosdUtil.authListener = listener;

        // This local shadows the static field, so the static rootUri is assigned only inside the
        // matching loop. A saved URI whose permission is no longer persisted leaves the field as
        // it was.
        String rootUri = loadRootUri(context);
        if (!TextUtils.isEmpty(rootUri)) {
            List<UriPermission> permissions = context.getContentResolver().getPersistedUriPermissions();
            Logger.log(permissions.toString());
            if (permissions != null && permissions.size() > 0) {
                for (UriPermission ur : permissions) {
                    String uri = ur.getUri().toString();
                    // Compares the saved tree URI text with each persisted grant's text, so any
                    // difference in encoding counts as no match.
                    if (rootUri.equals(uri)) {
                        MicrosdUtil.rootUri = buildDocumentUri(rootUri);
                        break;
                    }
                }
            }
        }
        Logger.log(MicrosdUtil.rootUri);
    }

    public static String getRootUri() {
        return rootUri;
    }

    /**
     * Writes the tree URI to preferences first, then keeps its document form in memory.
     */
    public static void setRootUri(Context context, Uri rootUri) {
        persistRootUri(context, rootUri.toString());
        MicrosdUtil.rootUri = buildDocumentUri(rootUri.toString());
    }

    private static String buildDocumentUri(String external) {
        String doc = "/document";
        String va = external;
        String vb = va.substring(va.lastIndexOf("/") + 1);
        return external + doc + "/" + vb;
    }

    public static boolean hasRootUri() {
        return !TextUtils.isEmpty(MicrosdUtil.getRootUri());
    }

    /**
     * Calls onAuthorized on the listener registered through initialize, or only logs when none is
     * registered.
     */
    public static void notifyAuthListener(String rootUri) {
        if (null == authListener) {
            Logger.log("MicrosdAuthListener not register.");
            return;
        }
        authListener.onAuthorized();
    }

    /**
     * 转换File路径到Uri
     */
    public static Uri getUriForPath(String file) {
        // Returns null until a root URI is set. The first secondary storage path from StoragePaths
        // counts as the card root, and that exact path maps to the root URI itself. For other
        // paths, the part after the root is percent-encoded, slashes included, and appended with
        // no separator. Base "/storage/sd" and "/storage/sd/dir/a.jpg" append "dir%2Fa.jpg". The
        // substring step expects file to begin with basePath.
        String rootUri = getRootUri();

        if (TextUtils.isEmpty(rootUri)) {
            return null;
        }

        String basePath = (String) StoragePaths.getSecondaryStorages().get(0);
        if (file.equals(basePath)) {
            return Uri.parse(rootUri);
        }

        if (!basePath.endsWith("/")) {
            basePath += File.separator;
        }
        String subPath = file.substring(basePath.length());
        subPath = Uri.encode(subPath);

        return Uri.parse(rootUri + subPath);
    }

    /**
     * Collects regular file paths depth-first; directories themselves are never added. A directory
     * whose listFiles returns null adds nothing.
     */
    public static void collectFiles(File fileOrDir, List<String> fileList) {
        if (fileOrDir.isDirectory()) {
            File[] files = fileOrDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    collectFiles(file, fileList);
                }
            }
        } else if (fileList != null) {
            fileList.add(fileOrDir.getAbsolutePath());
        }
    }

    //创建文件，支持SAF
    public static boolean createFile(Context context, File file) {

        // Devices before Lollipop, and paths off the card, use java.io directly; an IOException
        // gives false.
        if (!MicrosdUtil.isSafSupported() || !MicrosdUtil.isOnSdcard(file.getAbsolutePath())) {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
        // On the SAF branch, an existing file returns false, as createNewFile would. A parent
        // whose URI cannot be built also returns false.
        if (file.exists()) {
            return false;
        }

        Uri parentUri = getUriForPath(file.getParent());
        if (null == parentUri) {
            return false;
        }

        ContentResolver contentResolver = context.getContentResolver();
        // The MIME type comes from the extension via getMimeType, and the display name is the file
        // name. A FileNotFoundException from the provider counts as failure.
        String mimeType = getMimeType(file.getName());
        Uri newFile;
        try {
            newFile = DocumentsContract.createDocument(contentResolver, parentUri, mimeType, file.getName());
        } catch (java.io.FileNotFoundException e) {
            newFile = null;
        }
        Log.d("MicrosdUtil", "createNewFile：" + newFile);
        return newFile != null;
    }

    //删除指定文件，支持SAF
    public static boolean deleteFile(Context context, File file) {

        try {
            // Any exception on either branch is caught and reported as false. A SAF path whose URI
            // cannot be built also returns false.
            if (!MicrosdUtil.isSafSupported() || !MicrosdUtil.isOnSdcard(file.getAbsolutePath())) {
                return file.delete();
            }
            Uri uri = getUriForPath(file.getAbsolutePath());
            if (null != uri) {
                ContentResolver contentResolver = context.getContentResolver();
                return DocumentsContract.deleteDocument(contentResolver, uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    //删除SD中的文件（文件、目录）
    public static boolean deleteRecursive(Context context, File file) {

        try {
            if (MicrosdUtil.isSafSupported() && MicrosdUtil.isOnSdcard(file.getAbsolutePath())) {

                Uri uri = getUriForPath(file.getAbsolutePath());
                if (null != uri) {
                    // Paths are collected before deleting, because once deleteDocument has removed
                    // the tree there is nothing left to list. The following scan, with checking
                    // enabled, removes their stale media rows and blocks until every path has been
                    // scanned.
                    List<String> filelist = new ArrayList<>();
                    collectFiles(file, filelist);

                    ContentResolver contentResolver = context.getContentResolver();
                    boolean deleteRes = DocumentsContract.deleteDocument(contentResolver, uri);

                    //通知媒体库移除已被删除的文件
                    MediaUtil.scanFiles(context, filelist.toArray(new String[filelist.size()]), true);
                    filelist.clear();

                    return deleteRes;
                }
            } else {
                // Off the card, or before Lollipop, deletion walks the tree with java.io. A
                // SAF-capable card path without a URI falls through to false.
                return deleteByPath(context, file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean deleteByPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Removed paths collect in filelist during the walk, and the remainder is scanned once at
        // the end. Without a context, that final scan is skipped.
        List<String> filelist = new ArrayList<>();
        boolean deleteRes = deleteFileOrDir(context, new File(path), filelist);
        if (null != context) {
            //通知媒体库移除已被删除的文件
            MediaUtil.scanFiles(context, filelist.toArray(new String[filelist.size()]), true);
            filelist.clear();
        }
        return deleteRes;
    }

    private static boolean deleteFileOrDir(Context context, File file, List<String> filelist) {
        //队列扫描
        if (null != filelist && filelist.size() == 100 && context != null) {
            MediaUtil.scanFiles(context, filelist.toArray(new String[filelist.size()]), true);
            filelist.clear();
        }

        if (null == file) {
            return false;
        }

        // A path that is already gone counts as success and is still queued, so its media row can
        // be cleared.
        if (!file.exists()) {
            if (filelist != null)
                filelist.add(file.getAbsolutePath());
            Log.e("MicrosdUtil", "deleteFileOrDirAndSycnDB() file not exists : " + file.getAbsolutePath());
            return true;
        }

        if (!file.canWrite()) {
            Log.e("MicrosdUtil", "deleteFileOrDirAndSycnDB() file cann't write : " + file.getAbsolutePath());
            return false;
        }

        // Children are deleted first and their results ignored. If any child remains, the
        // directory's own delete fails and this returns false.
        if (file.isDirectory()) {
            File[] allFiles = file.listFiles();
            if (allFiles != null) {
                int length = allFiles.length;
                for (int i = 0; i < length; i++) {
                    File load = allFiles[i];
                    deleteFileOrDir(context, load, filelist);
                }
            }
        }

        boolean deletedResult = file.delete();

        if (deletedResult) {
            if (filelist != null) {
                filelist.add(file.getAbsolutePath());
            }
        }

        return deletedResult;
    }

    public static boolean makeDir(Context context, File file) {
        boolean create = false;
        try {
            // The SAF branch creates only one level, under a parent that must already map to a
            // URI. java.io mkdirs creates all missing ancestors at once.
            if (isSafSupported() && isOnSdcard(file.getAbsolutePath())) {
                Uri parentUri = getUriForPath(file.getParent());
                if (null != parentUri) {
                    ContentResolver cr = context.getContentResolver();
                    if (DocumentsContract.createDocument(cr, parentUri, DocumentsContract.Document.MIME_TYPE_DIR, file.getName()) != null) {
                        create = true;
                    }
                }
            } else {
                create = file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return create;
    }

    public static boolean makeDirs(Context context, File file) {
        // Recurses upward to the first existing ancestor, then creates each level on the way back
        // down, so makeDir runs for parents before children. With only "/sd" present, "/sd/a/b"
        // creates "/sd/a" and then "/sd/a/b".
        if (!file.getParentFile().exists()) {
            makeDirs(context, file.getParentFile());
        }
        return makeDir(context, file);
    }

    public static OutputStream openOutputStream2(Context context, File file) throws FileNotFoundException {
        // A plain FileOutputStream is used unless the device supports SAF, the file is on the card
        // and a root URI is set.
        if (!MicrosdUtil.isSafSupported() || !MicrosdUtil.isOnSdcard(file.getAbsolutePath()) || !hasRootUri()) {
            return new FileOutputStream(file);
        }

        OutputStream outputStream = null;
        if (file.isDirectory()) {
            makeDirs(context, file);
        }

        // A missing file is first created through SAF so the URI points at an existing document.
        // If no URI can be built, it still falls back to a plain FileOutputStream.
        if (!file.exists()) {
            createFile(context, file);
        }

        Uri uri = getUriForPath(file.getPath());
        if (null != uri) {
            ContentResolver contentResolver = context.getContentResolver();
            outputStream = contentResolver.openOutputStream(uri);
        } else {
            outputStream = new FileOutputStream(file);
        }

        return outputStream;
    }


    /**
     * 获取文件类型（MimeType）
     */
    private static String getMimeType(String fileName) {

        // A fixed set of extensions gets explicit types before MimeTypeMap is consulted. Matching
        // is case-sensitive, so "MKV" skips the override and goes to MimeTypeMap. Anything unknown
        // becomes application/octet-stream.
        String extension = FileUtils.getExtension(fileName);
        MimeTypeMap mimeMap = MimeTypeMap.getSingleton();

        if ("rm".equals(extension)) {
            return "video/rm";
        }
        if ("html".equals(extension)) {
            return "text/html";
        }
        if ("epub".equals(extension)) {
            return "application/epub+zip";
        }
        if ("jar".equals(extension)) {
            return "application/java-archive";
        }
        if ("jad".equals(extension)) {
            return "text/vnd.sun.j2me.app-descriptor";
        }
        if ("umd".equals(extension)) {
            return "application/umd";
        }
        if ("chm".equals(extension)) {
            return "application/vnd.ms-htmlhelp";
        }
        if ("pdb".equals(extension)) {
            return "application/vnd.palm";
        }
        if ("rmvb".equals(extension)) {
            return "video/rmvb";
        }
        if ("mkv".equals(extension)) {
            return "video/x-matroska";
        }
        if ("flv".equals(extension)) {
            return "video/x-flv";
        }
        if ("aac".equals(extension)) {
            return "audio/x-aac";
        }
        if (extension.equals("js")) {
            return "application/x-javascript";
        }
        if ("ogg".equals(extension)) {
            return "audio/x-ogg";
        }

        if (mimeMap.hasExtension(extension)) {
            return mimeMap.getMimeTypeFromExtension(extension);
        }

        return "application/octet-stream";
    }

    /**
     * 是否支持Android 5.0以上的版本
     */
    public static boolean isSafSupported() {
        // The SAF branches here require API 21 (Lollipop) or later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }


    /**
     * 判读指定文件路径是否位于外置存储卡
     */
    public static boolean isOnSdcard(String filePath) {
        // The path must first pass StoragePaths.isSecondaryStoragePath. It must then start with
        // the first secondary storage path, or be a "/mnt/..." path whose remainder starts with
        // that root's folder name. For example, root "/storage/X" accepts "/mnt/X/a". The bare "/"
        // is rejected.
        if (TextUtils.isEmpty(filePath) || !StoragePaths.isSecondaryStoragePath(filePath)) {
            return false;
        }

        if (!filePath.equals("/")) {
            String basePath = (String) StoragePaths.getSecondaryStorages().get(0);
            if (null != basePath) {
                if (filePath.startsWith(basePath)) {
                    return true;
                } else if (filePath.startsWith("/mnt")) {
                    String fileExt = filePath.substring(4);
                    if (fileExt.startsWith("/")) {
                        fileExt = fileExt.substring(1);
                    }
                    File basedir = new File(basePath);
                    String basedirName = basedir.getName();
                    if (fileExt.startsWith(basedirName)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 保存microSD的Root URI
     */
    private static void persistRootUri(Context context, String rootUri) {
        // commit writes synchronously, so the URI is stored before setRootUri updates the
        // in-memory field.
        SharedPreferences.Editor edit = context.getSharedPreferences(
                "Pelnemex_Microsd", Context.MODE_PRIVATE
        ).edit();
        edit.putString("LollipopExternalUri", rootUri);
        Logger.log(rootUri);
        edit.commit();
    }

    /**
     * 获取microSD的Root URI
     */
    private static String loadRootUri(Context context) {
        // The empty default makes initialize skip the permission check when no URI has been saved.
        String data = context.getSharedPreferences(
                "Pelnemex_Microsd", Context.MODE_PRIVATE
        ).getString("LollipopExternalUri", "");
        return data;
    }
}
