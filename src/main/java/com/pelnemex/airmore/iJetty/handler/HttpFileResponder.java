/*
 * Static helpers that write servlet responses: a plain-text 401 body, a text body, whole or
 * partial file streams, PNG images and attachment downloads. Each streaming method sets the status
 * and headers first, then copies the file through a 10 KB buffer into the response output stream
 * and closes both streams. sendFileWithRange reads a "bytes=" Range header and answers 206 with
 * Content-Range when it finds a usable start offset; otherwise it sends the whole file with 200.
 * setContentTypeByFile picks the MIME type through MediaTypes, with audio/mpeg as the default.
 */
package com.pelnemex.airmore.iJetty.handler;

import android.text.TextUtils;

import com.pelnemex.common.encoding.UrlCodec;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.storage.MediaTypes;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HttpFileResponder {

    /**
     * Writes status 401 with the given text as the body, or the text "401" when error is null;
     * closing the writer ends the response body.
     */
    public static void sendUnauthorized(HttpServletResponse resp, String error) throws IOException {
        resp.setStatus(401);
        PrintWriter pw = resp.getWriter();
        if (error == null) {
            error = "401";
        }
        pw.write(error);
        pw.close();
    }

    public static void sendText(HttpServletResponse response, String content) throws IOException {
        // Null or empty content sends nothing at all, not even a status; Content-Length counts the
        // bytes produced by the platform default charset.
        if (!TextUtils.isEmpty(content)) {
            byte[] data = content.getBytes();
            response.setStatus(200);
            response.setContentLength(data.length);
            response.setHeader("Cache-Control", "max-age=86400000");
            PrintWriter pw = response.getWriter();
            pw.write(content);
            pw.close();
        }
    }

    /**
     * Example: "bytes=100-199" gives rangeB 100 and rangeE 199; "bytes=100-" splits to just
     * ["100"], so rangeE stays -1 and the reply runs to the end of the file.
     */
    public static void sendFileWithRange(HttpServletRequest request, HttpServletResponse response, File file) throws IOException {
        boolean isDownTask = false;
        long rangeB = -1;
        long rangeE = -1;
        String range = request.getHeader("Range");
        if (!TextUtils.isEmpty(range)) {
            if (range.startsWith("bytes=")) {
                range = range.replace("bytes=", "");
                // indexOf greater than 0 rejects suffix ranges such as "-500", whose dash sits at
                // index 0, so they get the full file with status 200.
                if (range.indexOf("-") > 0) {
                    String[] rangeSet = range.split("-");
                    try {
                        rangeB = Long.parseLong(rangeSet[0]);
                        if (rangeSet.length > 1) {
                            rangeE = Long.parseLong(rangeSet[1]);
                        }
                        isDownTask = true;
                    } catch (NumberFormatException e) {
                        // not a number: isDownTask stays false and the whole file is sent
                    }
                }
            }
        }

        setContentTypeByFile(response, file);
        response.setHeader("Connection", "Keep-Alive");
        response.setHeader("Cache-Control", "max-age=86400000");
        // Full-file path, taken when there is no usable Range header: status 200 and the file
        // length as Content-Length.
        if (!isDownTask || rangeB <= -1) {
            response.setStatus(200);
            InputStream inputStream = new FileInputStream(file);
            response.setHeader("Content-Length", String.valueOf(file.length()));

            OutputStream outputStream = response.getOutputStream();
            byte[] buffer = new byte[10 * 1024];
            int r = 0;
            r = inputStream.read(buffer);
            while (r > 0) {
                outputStream.write(buffer, 0, r);
                r = inputStream.read(buffer);
            }
            outputStream.close();
            inputStream.close();
        } else {
            response.setStatus(206);
            RandomAccessFile filerw = new RandomAccessFile(file, "r");
            filerw.seek(rangeB);
            long flen = filerw.length();
            // On a 1000-byte file, rangeB 100 with rangeE 199 gives Content-Length 100 and "bytes
            // 100-199/1000"; with no end it gives Content-Length 900 and "bytes 100-999/1000".
            if (rangeE > 0) {
                response.setHeader("Content-Length", String.valueOf(rangeE - rangeB + 1));
                response.setHeader("Content-Range", "bytes " + rangeB + "-" + rangeE + "/" + flen);
            } else {
                response.setHeader("Content-Length", String.valueOf(flen - rangeB));
                response.setHeader("Content-Range", "bytes " + rangeB + "-" + (flen - 1) + "/" + flen);
            }
            OutputStream outputStream = response.getOutputStream();
            byte[] buffer = new byte[10 * 1024];
            // send no more than the requested range
            long remain = rangeE > 0 ? rangeE - rangeB + 1 : flen - rangeB;
            // Each read is capped at min(10240, remain), and the max with 0 turns a used-up range
            // into a zero-length read, which returns 0 and ends the loop; end of file returns -1
            // and ends it too.
            int r = filerw.read(buffer, 0, (int) Math.max(0, Math.min(buffer.length, remain)));
            while (r > 0) {
                outputStream.write(buffer, 0, r);
                remain -= r;
                r = filerw.read(buffer, 0, (int) Math.max(0, Math.min(buffer.length, remain)));
            }
            outputStream.close();
            filerw.close();
        }
    }

    /**
     * Same streaming as the full-file path of sendFileWithRange, but the content type is fixed to
     * image/png instead of being detected.
     */
    public static void sendPng(HttpServletResponse response, File png) throws IOException {
        response.setStatus(200);
        response.setContentType("image/png");
        response.setHeader("Connection", "Keep-Alive");
        response.setHeader("Cache-Control", "max-age=86400000");
        InputStream inputStream = new FileInputStream(png);
        response.setHeader("Content-Length", String.valueOf(png.length()));

        OutputStream outputStream = response.getOutputStream();
        byte[] buffer = new byte[10 * 1024];
        int r = 0;
        r = inputStream.read(buffer);
        while (r > 0) {
            outputStream.write(buffer, 0, r);
            r = inputStream.read(buffer);
        }
        outputStream.close();
        inputStream.close();
    }

    /**
     * A non-empty customName replaces the file's own name in Content-Disposition; the name is
     * URL-encoded and sent in the filename* form labelled UTF-8.
     */
    public static void downloadFile(HttpServletResponse response, File fileDownload, String customName) throws IOException {
        Logger.d("downloadFile : " + fileDownload.getAbsolutePath() + " fileSize:" + fileDownload.length());
        String name = TextUtils.isEmpty(customName) ? fileDownload.getName() : customName;
        response.setStatus(200);
        response.setHeader("Content-Disposition", "attachment;filename*=" + "UTF-8''"
                + UrlCodec.encode(name));
        response.setHeader("Content-Transfer-Encoding", "binary");
        response.setHeader("Connection", "Keep-Alive");
        setContentTypeByFile(response, fileDownload);
        InputStream inputStream = new FileInputStream(fileDownload);
        response.setHeader("Content-Length", String.valueOf(fileDownload.length()));
        OutputStream outputStream = response.getOutputStream();
        byte[] buffer = new byte[10 * 1024];
        int r = 0;
        r = inputStream.read(buffer);
        while (r > 0) {
            outputStream.write(buffer, 0, r);
            r = inputStream.read(buffer);
        }
        outputStream.close();
        inputStream.close();
    }


    /**
     * Falls back to audio/mpeg whenever MediaTypes.detect returns null for the absolute path.
     */
    public static void setContentTypeByFile(HttpServletResponse response, File file) {
        MediaTypes.MediaType type = MediaTypes.detect(file.getAbsolutePath());
        response.setContentType(type != null ? type.mimeType : "audio/mpeg");
    }
}
