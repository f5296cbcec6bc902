/*
 * Writes HTTP responses for the transfer server: plain text, 404 messages, cacheable text, this
 * device's connection info as JSON, and file bodies. serveFile streams a file in 10 KB chunks and
 * answers a single byte range with 206. It marks the matching transfer task with status 4 and adds
 * each chunk to the task's downloaded size. At most once a second it saves the task through
 * TaskInfoDao and queues a progress event. writeFile streams a file with no range or task
 * handling, and setMimeType picks the Content-Type for both. Each writer closes the response
 * stream when it finishes.
 */
package com.pelnemex.transfer.function.jetty.http;

import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.db.dao.TaskInfoDao;
import com.pelnemex.transfer.function.db.bean.TaskInfo;
import com.pelnemex.transfer.function.download.TransferInfoManager;
import com.pelnemex.transfer.function.util.MimeTypes;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONException;

public class ResponseHelper {

    /**
     * If toJson throws JSONException, the error is logged and an empty body is still sent with
     * status 200.
     */
    public static void writeUserInfo(HttpServletResponse response) throws IOException {
        ConnectInfo info = ConnectInfo.current();
        String msg = "";
        try {
            msg = info.toJson().toString();
        } catch (JSONException e) {
            Logger.error("writeResponseUserInfo toJson error :" + e.getLocalizedMessage());
        }
        writeText(response, msg);
    }

    public static void writeText(HttpServletResponse response, String body) throws IOException {
        response.setStatus(200);
        PrintWriter w = response.getWriter();
        w.write(body);
        w.close();
    }


    /**
     * A null message falls back to the body text "404".
     */
    public static void writeNotFound(HttpServletResponse response, String message) throws IOException {
        response.setStatus(404);
        PrintWriter w = response.getWriter();
        w.write(message == null ? "404" : message);
        w.close();
    }


    /**
     * 设置缓存机制，
     */
    public static void writeCacheable(HttpServletResponse response, String message) throws IOException {
        // An empty or null message writes nothing at all, leaving status and body to the
        // container. Content-Length comes from getBytes in the platform default charset.
        if (!TextUtils.isEmpty(message)) {
            byte[] data = message.getBytes();
            response.setStatus(200);
            response.setContentLength(data.length);
            // max-age is in seconds, so 86400000 is 1000 days.
            response.setHeader("Cache-Control", "max-age=86400000");
            PrintWriter w = response.getWriter();
            w.write(message);
            w.close();
        }
    }

    /**
     * 发送文件
     */
    public static void serveFile(HttpServletRequest request, HttpServletResponse response, String strPath, String taskId, String userUniqueID) throws IOException {
        // Only the forms "bytes=start-end" and "bytes=start-" are parsed. For example,
        // "bytes=100-199" gives start 100 and end 199, and "bytes=100-" leaves end at -1.
        // "bytes=-500" has its dash at index 0, so the whole file is sent.
        String rangeString = request.getHeader("Range");
        boolean isPartial = false;
        long start = -1;
        long end = -1;
        if (!TextUtils.isEmpty(rangeString)) {
            if (rangeString.startsWith("bytes=")) {
                String strRange = rangeString.replace("bytes=", "");
                if (strRange.indexOf("-") > 0) {
                    // split drops trailing empty strings, which is why "100-" yields a one-element
                    // array and range.length must be checked.
                    String[] range = strRange.split("-");
                    try {
                        start = Long.parseLong(range[0]);
                        if (range.length > 1) {
                            end = Long.parseLong(range[1]);
                        }
                        isPartial = true;
                    } catch (NumberFormatException e) {
                        // not a number: isPartial stays false and the whole file is sent
                    }
                }
            }
        }
        File fileToServe = new File(strPath);
        setMimeType(response, fileToServe);
        response.setHeader("Connection", "Keep-Alive");
        response.setHeader("Cache-Control", "max-age=86400000");
        InputStream fileInputStream;
        // When no task has this id, the file is still sent but no progress is recorded or saved.
        TaskInfo taskInfo = TransferInfoManager.getInstance().findTaskById(taskId);
        Log.d("HttpResponseProcess", "taskID:" + taskId + "userUniqueID:" + userUniqueID);
        if (taskInfo != null) {
            Log.d("HttpResponseProcess", "taskInfo:" + taskInfo.toString());
            // Status 4 is set before streaming. The periodic save below runs only while the status
            // is still 4, so if another thread changes it, saves and progress events for this
            // transfer stop.
            taskInfo.setDownStatue(4);
        } else {
            Log.d("HttpResponseProcess", "taskInfo null");
        }

        Log.d("HttpResponseProcess", "fileLength int:" + fileToServe.length() + "string:" + String.valueOf(fileToServe.length()));

        long downLoadedSize = 0;
        //更新数据库的时间间隔
        long lastUpdateTime = System.currentTimeMillis();
        final int UPDATE_DELAY_TIME = 1000;
        if (isPartial && (start > -1)) {
            //如果是 206 部分内容的表头信息
            response.setStatus(HttpServletResponse.SC_PARTIAL_CONTENT);

            RandomAccessFile random = new RandomAccessFile(fileToServe, "r");

            //直接跳转到相关字节。然后开始读取。随机访问文件读取。
            random.seek(start);

            downLoadedSize = start;
            long len = random.length();
            // Example: with len 1000 and start 100 and no end, remaining is 900 and Content-Range
            // is "bytes 100-999/1000". With end 199, remaining is 100 and Content-Range is "bytes
            // 100-199/1000".
            long remaining = end > 0 ? end - start + 1 : len - start;
            if (end > 0) {
                response.setHeader("Content-Length", String.valueOf(end - start + 1));
                response.setHeader("Content-Range", "bytes " + start + "-" + end + "/" + len);
            } else {
                response.setHeader("Content-Length", String.valueOf(len - start));
                response.setHeader("Content-Range", "bytes " + start + "-" + (len - 1) + "/" + len);
            }

            int size = 10240;//10k一次传递
            OutputStream out = response.getOutputStream();
            byte[] buffer = new byte[size];
            int byteRead = 0;

            // Capping each read at remaining stops the loop exactly at end. When remaining reaches
            // 0, the read asks for zero bytes and returns 0. At end of file it returns -1.
            byteRead = random.read(buffer, 0, (int) Math.min(size, remaining));
            while (byteRead > 0) {
                remaining -= byteRead;
                downLoadedSize = downLoadedSize + byteRead;
                out.write(buffer, 0, byteRead);
                if (taskInfo != null) {
                    // Adds to the task's existing downloaded size, so progress from earlier ranges
                    // of the same task accumulates.
                    taskInfo.setDownLoadedSize(taskInfo.getDownLoadedSize() + byteRead);
                }
                byteRead = random.read(buffer, 0, (int) Math.min(size, remaining));
                // The time check runs after each chunk, so the database update and event happen at
                // most once per UPDATE_DELAY_TIME milliseconds however fast the chunks go.
                if ((taskInfo != null) && (taskInfo.getDownStatue() == 4) && (System.currentTimeMillis() - lastUpdateTime >= UPDATE_DELAY_TIME)) {
                    TaskInfoDao.getInstance().update(taskInfo);
                    ExecutorManager.getPool("updateTransferDataSever").execute(new ProgressEventTask());
                    lastUpdateTime = System.currentTimeMillis();
                }
            }
            out.close();
            random.close();

        } else {
            //serve whole file
            response.setStatus(HttpServletResponse.SC_OK);
            fileInputStream = new FileInputStream(fileToServe);
            // The whole-file branch reports the full length, and no Content-Range is sent.
            response.setHeader("Content-Length", String.valueOf(fileToServe.length()));
            //返回二进制的数据

            OutputStream out = response.getOutputStream();
            int size = 10240;//10k一次传递
            byte[] buffer = new byte[size];
            int byteRead = 0;
            downLoadedSize = 0;

            // read returns -1 at end of file, which ends the loop; a read of 0 would end it too.
            byteRead = fileInputStream.read(buffer);
            while (byteRead > 0) {
                downLoadedSize = downLoadedSize + byteRead;
                out.write(buffer, 0, byteRead);
                if (taskInfo != null) {
                    taskInfo.setDownLoadedSize(taskInfo.getDownLoadedSize() + byteRead);
                }
                byteRead = fileInputStream.read(buffer);
                if ((taskInfo != null) && (taskInfo.getDownStatue() == 4) && (System.currentTimeMillis() - lastUpdateTime >= UPDATE_DELAY_TIME)) {
                    TaskInfoDao.getInstance().update(taskInfo);
                    ExecutorManager.getPool("updateTransferDataSever").execute(new ProgressEventTaskAlt());
                    lastUpdateTime = System.currentTimeMillis();
                }
            }
            out.close();
            fileInputStream.close();
        }
    }

    /**
     * Copies the whole file in 10 KB chunks until read returns -1, with no Range handling and no
     * task progress, as an attachment.
     */
    public static void writeFile(HttpServletResponse response, File localFile) throws IOException {
        response.setStatus(200);
        //filename* depends on rfc 5987
        response.setHeader("Content-Disposition", "attachment;filename*=UTF-8''");
        response.setHeader("Content-Transfer-Encoding", "binary");
        response.setHeader("Connection", "Keep-Alive");
        setMimeType(response, localFile);
        InputStream in = new FileInputStream(localFile);
        response.setHeader("Content-Length", String.valueOf(localFile.length()));
        //返回二进制的数据

        OutputStream out0 = response.getOutputStream();
        int size = 10240;//10k一次传递
        byte[] buffer = new byte[size];
        int byteRead = 0;
        byteRead = in.read(buffer);
        long lastUpdateTime = System.currentTimeMillis();
        while (byteRead > 0) {
            out0.write(buffer, 0, byteRead);
            byteRead = in.read(buffer);
        }
        out0.close();
        in.close();
    }

    /**
     * 设置文件类型
     */
    public static void setMimeType(HttpServletResponse response, File fileToServe) {
        String strPath = fileToServe.getAbsolutePath();
        // The lookup uses the full absolute path. When MimeTypes has no match, audio/mpeg is used.
        MimeTypes.MimeType type = MimeTypes.getMimeType(strPath);
        //默认是音频格式
        String mimeType = "audio/mpeg";
        if (type != null) {
            mimeType = type.mimeType;
        }
        response.setContentType(mimeType);
    }
}
