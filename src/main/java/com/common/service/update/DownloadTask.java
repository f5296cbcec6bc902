/*
 * Downloads a URL into saveDir/fileName on a worker thread, reporting to UpdateChecker through
 * handler messages. It copies the stream in 8 KB chunks and checks the owner's running flag before
 * each read, so cancel can stop it. The messages are start, throttled progress, then one of
 * finish, cancel or error.
 */
package com.common.service.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask implements Runnable {
    final String fileName;
    final String saveDir;
    final String url;
    final UpdateChecker owner;

    DownloadTask(UpdateChecker updateChecker, String url, String saveDir, String fileName) {
        owner = updateChecker;
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        owner.sendMessage(UpdateChecker.MSG_DOWNLOAD_START, 0, 0, null);
        InputStream inputstream = null;
        FileOutputStream fileoutputstream = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) (new URL(url)).openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.connect();
            inputstream = connection.getInputStream();
            // getContentLength gives -1 when the server sends no length, and that value is passed
            // on as the progress total.
            int contentLength = connection.getContentLength();
            File file = new File(saveDir, fileName);
            // An existing file with this name is overwritten.
            fileoutputstream = new FileOutputStream(file);
            long time = System.currentTimeMillis();

            byte[] buffer = new byte[8192];
            int readSize = 0;
            while (true) {
                // running is cleared by UpdateChecker.cancel; the loop then reports the bytes
                // written so far and stops, leaving the partial file in place.
                if (!owner.running) {
                    owner.sendMessage(UpdateChecker.MSG_DOWNLOAD_CANCEL, readSize, contentLength, null);
                    break;
                }

                // read returns -1 at end of stream, which is the normal finish path and carries
                // the file's absolute path.
                int read = inputstream.read(buffer);
                if (read < 0) {
                    owner.sendMessage(UpdateChecker.MSG_DOWNLOAD_FINISH, readSize, contentLength, file.getAbsolutePath());
                    break;
                }

                fileoutputstream.write(buffer, 0, read);
                fileoutputstream.flush();
                readSize += read;
                long now = System.currentTimeMillis();
                // report progress at most every 500 ms
                if (now - time >= 500) {
                    // Progress carries the bytes written so far and the content length, e.g. 40960
                    // of 1048576.
                    owner.sendMessage(UpdateChecker.MSG_DOWNLOAD_PROGRESS, readSize, contentLength, null);
                    time = now;
                }
            }
        } catch (Exception exception) {
            // Any failure, such as a malformed URL, a connection error or an unwritable directory,
            // reports MSG_ERROR instead of finish.
            exception.printStackTrace();
            owner.sendMessage(UpdateChecker.MSG_ERROR, 0, 0, null);
        } finally {

            // Both streams are closed on every path, the file first.
            if (fileoutputstream != null) {
                try {
                    fileoutputstream.close();
                    fileoutputstream = null;
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }

            if (inputstream != null) {
                try {
                    inputstream.close();
                    inputstream = null;
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }
}
