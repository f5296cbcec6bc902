/*
 * Serves files to HTTP clients through ResponseHelper. handleFileRequest takes a path from the
 * filePath parameter and answers 404 when nothing exists there. Otherwise it passes the request,
 * with its taskID and uniqueID parameters, to serveFile, which handles Range headers and task
 * progress. handleImageRequest sends a given image file. An image wider or taller than 300 pixels
 * is first shrunk into a temporary PNG in the app directory, which is deleted once it has been
 * sent.
 */
package com.pelnemex.transfer.function.jetty.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.pelnemex.bitmap.BitmapUtils;
import com.pelnemex.transfer.function.util.StorageUtil;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FileRequestProcessor {

    /**
     * 按请求参数中的路径发送文件
     */
    public static void handleFileRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String strPath = request.getParameter("filePath");
        // getParameter returns null when filePath is absent, and new File(null) throws
        // NullPointerException, so callers must supply the parameter.
        File file = new File(strPath);
        if (!file.exists()) {
            ResponseHelper.writeNotFound(response, "file is not exist!");
            return;
        }

        String taskID = request.getParameter("taskID");
        String userUniqueID = request.getParameter("uniqueID");
        Log.i("ProcessFileHttpRequest", "发送文件 path:" + strPath + "taskID:" + taskID + "UniqueID:" + userUniqueID);
        // serveFile builds its own File from strPath rather than reusing the one checked above.
        ResponseHelper.serveFile(request, response, strPath, taskID, userUniqueID);
    }

    /**
     * 图片超过300像素时先压缩再传输
     */
    public static void handleImageRequest(File file, HttpServletResponse response) throws ServletException, IOException {
        if (!file.exists()) {
            ResponseHelper.writeNotFound(response, "file not exist!");
            return;
        }
        int width = 0;
        int height = 0;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the image header to fill outWidth and
        // outHeight and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        height = opts.outHeight;
        width = opts.outWidth;
        // Either side over 300 triggers compression. For example, 250x400 is shrunk, while 300x300
        // is sent unchanged.
        if ((height > 300) || (width > 300)) {
            Log.d("ProcessFileHttpRequest", "压缩后传输");
            //需要压缩
            Bitmap bitmap = BitmapUtils.decodeSampledFile(file.getAbsolutePath(), 300, 300);
            // The thumbnail is named after the current time in milliseconds and placed under
            // StorageUtil.appDirPath.
            String thumbPath = StorageUtil.appDirPath + File.separator + System.currentTimeMillis() + ".png";
            BitmapUtils.saveBitmap(bitmap, thumbPath);
            // Frees the decoded pixels once they are saved; the null check covers a decode that
            // returned no bitmap.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            File thumbFile = new File(thumbPath);
            // The finally block deletes the thumbnail even when writing to the client throws, so
            // temporary files are not left behind.
            try {
                ResponseHelper.writeFile(response, thumbFile);
            } finally {
                thumbFile.delete();
            }
        } else {
            Log.d("ProcessFileHttpRequest", "不压缩后传输");
            ResponseHelper.writeFile(response, file);
        }
    }
}
