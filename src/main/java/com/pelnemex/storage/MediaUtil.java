/*
 * Keeps the Android media store in step with files on disk. It runs MediaScannerConnection scans,
 * either waiting for them or not, and deletes database rows for paths whose files are gone or
 * empty. scanFiles and scanFilesAsync pass paths to the scanner with a ScanListener or
 * SyncScanListener, whose callback may call checkScan for each path. checkScan picks the audio,
 * image, video or generic delete from the returned URI. Each of those runs deleteBatched against
 * the external and then the internal collection, splitting paths into IN(...) selections that
 * deleteRows passes to the ContentResolver.
 */
package com.pelnemex.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pelnemex.common.logger.Logger;

import java.io.File;

/**
 * 媒体库相关的扫描和删除操作
 */

public class MediaUtil {

    /**
     * 扫描文件，等待全部扫描完成
     */
    public static void scanFiles(Context context, String[] files, boolean isCheckScan) {
        if (null == files || files.length == 0) {
            return;
        }
        int length = files.length;
        ScanCounter counter = new ScanCounter();
        ScanListener listener = new ScanListener(isCheckScan, context, counter);
        MediaScannerConnection.scanFile(context, files, null, listener);
        // Blocks the calling thread, polling every 200 ms, until the listener has counted one
        // callback per requested path. An interrupt is printed and the wait simply continues.
        while (length > counter.count) {
            try {
                //休眠，等待扫描回调更新count计数
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Logger.log("MediaUtil scanFile finish");
    }

    /**
     * 异步扫描文件
     */
    public static void scanFilesAsync(Context context, String[] files, boolean isCheckScan) {
        if (null == files || files.length == 0) {
            return;
        }
        // Returns as soon as the scan is requested. Results reach only the listener's log and the
        // optional checkScan; nothing here waits.
        SyncScanListener listener = new SyncScanListener(isCheckScan, context);
        MediaScannerConnection.scanFile(context, files, null, listener);
    }

    /**
     * Shared between scanFiles and its ScanListener: the listener adds one per completed path, and
     * scanFiles reads count to know when to stop waiting.
     */
    public static class ScanCounter {
        int count = 0;
    }

    /**
     * Returns -1 when the uri or path is missing, or when the file still exists with content.
     * Otherwise it returns the rows removed, or -1 from deleteRows when there is no context.
     */
    static int checkScan(Context context, String path, Uri uri) {

        int deletedRow = -1;
        if (null == uri || TextUtils.isEmpty(uri.toString()) || TextUtils.isEmpty(path)) {
            return deletedRow;
        }

        File file = new File(path);
        // Only missing or zero-length files are treated as stale. The collection is inferred from
        // the uri text: a uri containing "/images/media" goes to deleteImages, and any unmatched
        // one goes to the generic files table.
        if (!file.exists() || file.length() <= 0) {
            String uriStr = uri.toString();
            if (uriStr.contains("/images/media")) {
                String[] paths = {path};
                deletedRow = deleteImages(context, paths);
            } else if (uriStr.contains("/audio/media")) {
                String[] paths = {path};
                deletedRow = deleteAudio(context, paths);
            } else if (uriStr.contains("/video/media")) {
                String[] paths = {path};
                deletedRow = deleteVideos(context, paths);
            } else {
                String[] paths = {path};
                deletedRow = deleteFiles(context, paths);
            }
            Logger.log("MediaUtil checkScan deleted Row:" + deletedRow);

            // A result below 1 means nothing matched by path, or -1 came back. It falls back to
            // deleting the exact row the scanner returned, by its uri with no selection.
            if (deletedRow < 1) {
                //方式一无效，尝试方式二
                deletedRow = deleteRows(context, uri, null, null);
                Logger.log("MediaUtil checkScan 2 deleted Row:" + deletedRow);
            }
        }

        return deletedRow;
    }


    /**
     * 按类型删除媒体库中的记录
     */
    public static int deleteByType(Context context, String[] paths, int type) {
        int deletedRow = -1;
        if (null == context) {
            return deletedRow;
        }
        // Type codes are 1 audio, 2 video, 3 images and -1 generic files; any other value leaves
        // -1 as the result.
        switch (type) {
            case 1:
                deletedRow = deleteAudio(context, paths);
                break;
            case 2:
                deletedRow = deleteVideos(context, paths);
                break;
            case 3:
                deletedRow = deleteImages(context, paths);
                break;
            case -1:
                deletedRow = deleteFiles(context, paths);
                break;
        }
        return deletedRow;
    }

    /**
     * 删除数据库中的音频文件数据
     */
    public static int deleteAudio(Context context, String[] path) {
        int deletedRow = 0;
        if (path == null || path.length < 1) {
            return deletedRow;
        }
        //应该接受一个需要删除的paths的数组，分多次执行同一个操作。
        deletedRow = deleteBatched(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.AudioColumns.DATA, path);
        // The internal collection is queried only when the external one removed fewer rows than
        // paths were given. For example, 5 paths with 3 external deletions retry all 5 internally
        // and return 3 plus that count.
        if (deletedRow < path.length) {
            int deleteRows = deleteBatched(context, MediaStore.Audio.Media.INTERNAL_CONTENT_URI, MediaStore.Audio.AudioColumns.DATA, path);
            deletedRow += deleteRows;
        }
        return deletedRow;

    }

    /**
     * 删除数据库中的图片文件数据
     */
    public static int deleteImages(Context context, String[] path) {
        int deletedRow = 0;
        if (path == null || path.length < 1) {
            return deletedRow;
        }
        //应该接受一个需要删除的paths的数组，分多次执行同一个操作。
        deletedRow = deleteBatched(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA, path);
        // Same external-then-internal fallback as deleteAudio, applied to the image collection.
        if (deletedRow < path.length) {
            int deleteRows = deleteBatched(context, MediaStore.Images.Media.INTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA, path);
            deletedRow += deleteRows;
        }
        return deletedRow;
    }

    /**
     * 删除数据库中的视频文件数据
     */
    public static int deleteVideos(Context context, String[] path) {
        int deletedRow = 0;
        if (path == null || path.length < 1) {
            return deletedRow;
        }
        //应该接受一个需要删除的paths的数组，分多次执行同一个操作。
        deletedRow = deleteBatched(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.VideoColumns.DATA, path);
        // Same external-then-internal fallback as deleteAudio, applied to the video collection.
        if (deletedRow < path.length) {
            int deleteRows = deleteBatched(context, MediaStore.Video.Media.INTERNAL_CONTENT_URI, MediaStore.Video.VideoColumns.DATA, path);
            deletedRow += deleteRows;
        }
        return deletedRow;
    }

    /**
     * 删除数据库中的文件数据
     */
    public static int deleteFiles(Context context, String[] path) {
        int deletedRow = 0;
        if (path == null || path.length < 1) {
            return deletedRow;
        }
        //应该接受一个需要删除的paths的数组，分多次执行同一个操作。
        deletedRow = deleteBatched(context, MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA, path);
        // Same fallback as deleteAudio, applied to the generic files table of each volume.
        if (deletedRow < path.length) {
            int deleteRows = deleteBatched(context, MediaStore.Files.getContentUri("internal"), MediaStore.MediaColumns.DATA, path);
            deletedRow += deleteRows;
        }
        return deletedRow;
    }

    /**
     * Builds one placeholder per path for the selection arguments: 3 paths give " IN(?,?,?)", and
     * null or empty give " IN()". The leading space lets it follow a column name directly.
     */
    public static String buildInClause(String[] paths) {
        StringBuilder where = new StringBuilder();
        where.append(" IN(");
        if (paths != null) {
            int len = paths.length;
            for (int i = 0; i < len; i++) {
                where.append("?");
                if (i != (len - 1)) {
                    where.append(",");
                }
            }
        }
        where.append(")");
        return where.toString();
    }

    /**
     * 执行批量删除命令
     */
    private static int deleteBatched(Context context, Uri contentUri, String dataColumn, String[] paths) {
        int deletedRows = 0;

        // Caps each delete statement at 500 placeholders; fewer paths go out in a single
        // statement.
        int batchSize = 500;

        if (paths.length < batchSize) {
            String inClause = buildInClause(paths);
            String selection = dataColumn + inClause;
            deletedRows = deleteRows(context, contentUri, selection, paths);
        } else {
            int batchCount;
            // batchCount is a ceiling division: 1200 paths give 3 batches of 500, 500 and 200.
            // Exactly 500 paths take this branch as one batch of 500.
            if (paths.length % batchSize == 0) {
                batchCount = paths.length / batchSize;
            } else {
                batchCount = paths.length / batchSize + 1;
            }

            String[] batchPaths = new String[batchSize];
            int readPos = 0;
            int lastBatchSize = batchSize;
            for (int batch = 0; batch < batchCount; batch++) {
                // Only the last batch gets an array sized to the remaining paths, so its
                // placeholder count matches. Earlier batches reuse the same 500-slot array,
                // overwritten each time.
                if (batch == batchCount - 1) {
                    lastBatchSize = paths.length - readPos;
                    batchPaths = new String[lastBatchSize];
                }
                //拷贝
                System.arraycopy(paths, readPos, batchPaths, 0, lastBatchSize);
                readPos += lastBatchSize;

                String inClause = buildInClause(batchPaths);
                String selection = dataColumn + inClause;
                int rows = deleteRows(context, contentUri, selection, batchPaths);
                deletedRows += rows;
            }
        }
        return deletedRows;
    }

    /**
     * Returns -1 without a context or resolver; otherwise it returns the provider's count of
     * deleted rows.
     */
    private static int deleteRows(Context context, Uri uri, String selection, String[] paths) {
        if (context == null || context.getContentResolver() == null) {
            return -1;
        }
        ContentResolver contentResolver = context.getContentResolver();
        return contentResolver.delete(uri, selection, paths);
    }

}
