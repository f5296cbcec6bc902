/*
 * Runs the file downloads of one task at a time. startTask loads the task's unfinished
 * DownloadInfo rows by page, and addDownTask hands up to three of them to the medium pool as
 * DownloadTask runnables. Each runnable requests its file over HTTP with a Range starting at the
 * bytes already saved, appends into a ".temp" file, and queues a ProgressUpdater per read. When a
 * runnable ends, onDownloadEnd removes it and resumeWaitingTasks starts the next file, loads the
 * next page, or asks TransferInfoManager for the next waiting task. currentTask, downloadingList
 * and waitingList are shared between the calling thread and pool threads. downloadFile is a
 * separate blocking fetch used for the peer's portrait.
 */
package com.pelnemex.transfer.function.download;

import android.util.Log;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.db.dao.DownloadInfoDao;
import com.pelnemex.transfer.function.db.bean.DownloadInfo;
import com.pelnemex.transfer.function.db.bean.TaskInfo;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.pelnemex.transfer.function.event.TaskEventPoster;
import com.pelnemex.transfer.function.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理
 */
public class DownloadManager {

    /**
     * Index of the page held in waitingList; it starts at finishedCount / 100 and
     * resumeWaitingTasks advances it until it reaches chunkCount.
     */
    private int currentChunk = 0;
    /**
     * Index of the last page, computed as 100 files per page.
     */
    private int chunkCount = 0;
    /**
     * 下载中数据列表，最多有3个文件同时在下载
     */
    private List<DownloadInfo> downloadingList = new ArrayList<>();

    /**
     * 等待中数据列表
     */
    private List<DownloadInfo> waitingList = new ArrayList<>();

    /**
     * Task whose files are being fetched; startTask replaces it, and every DownloadTask and
     * ProgressUpdater reads its status and adds to its downloaded size.
     */
    TaskInfo currentTask;

    /**
     * 内部类单例模式
     */
    private static class SingletonHolder {
        /**
         * Built on the first getInstance call, because the holder class is only initialised then.
         */
        public static final DownloadManager INSTANCE = new DownloadManager();
    }

    public static DownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * A repeat call for the same task id is ignored only when the passed task's status is already
     * 4. If the database already counts fileCount finished rows, the task is marked 16 and posted
     * without loading anything.
     */
    public void startTask(TaskInfo taskInfo) {

        if (currentTask != null) {
            if (taskInfo.getTaskId().equals(currentTask.getTaskId())) {

                if (taskInfo.getDownStatue() == 4) {
                    return;
                }
            }
        }
        taskInfo.setDownStatue(4);
        currentTask = null;
        currentTask = taskInfo;
        downloadingList.clear();
        int fileCount = taskInfo.getFileCount();

        // Resumes from the number of rows the database counts as finished for this task's id, not
        // from an in-memory count.
        int finishedCount = DownloadInfoDao.getInstance().getFinishedCount(taskInfo.getId());
        taskInfo.setDownLoadedCount(finishedCount);
        Log.d("DownManager", "finishedCount:" + finishedCount);
        if (finishedCount == fileCount) {

            taskInfo.setDownStatue(16);
            TaskEventPoster.getInstance().postStatus(taskInfo);
            return;
        }

        // Pages hold 100 files each: with 250 files and 120 finished, chunkCount is 249 / 100 = 2
        // and currentChunk is 120 / 100 = 1, so pages 1 and 2 remain.
        chunkCount = (fileCount - 1) / 100;
        currentChunk = finishedCount / 100;
        loadChunk(taskInfo.getId(), currentChunk);
    }

    /**
     * Replaces waitingList with one page of rows, links each to currentTask and offers it to
     * addDownTask, which starts the first three not yet in state 16 and marks the rest 8.
     */
    private void loadChunk(int taskId, int currentChunk) {

        waitingList.clear();
        waitingList = DownloadInfoDao.getInstance().queryByPage(taskId, currentChunk);
        Log.d("DownManager", "addDownTask allList size:" + waitingList.size() + "taskId:" + taskId);
        for (DownloadInfo downloadInfo : waitingList) {
            downloadInfo.setTaskInfo(currentTask);
            Log.d("DownManager", "addDownTask DownloadInfo:" + downloadInfo.toString());
            addDownTask(downloadInfo);
        }
    }

    /**
     * 添加下载任务
     */
    private synchronized void addDownTask(DownloadInfo downloadInfo) {

        // Rows already in state 16 are skipped so a resumed page does not fetch them again.
        if (downloadInfo.getDownState() == 16) {
            return;
        }

        // At most three runnables at once: the rest are marked 8 and stay in waitingList until a
        // running file ends and resumeWaitingTasks picks one.
        if (downloadingList.size() >= 3) {
            downloadInfo.setDownState(8);
        } else {
            // The contains check keeps a file from being submitted twice when a list that still
            // holds running entries is walked.
            if (!downloadingList.contains(downloadInfo)) {
                Log.d("DownManager", "执行的ID：" + downloadInfo.getId());
                downloadInfo.setDownState(2);
                // Submission and the add to downloadingList happen under the same lock that
                // resumeWaitingTasks and removeDownTask use.
                ExecutorManager.getMediumPool().execute(new DownloadTask(downloadInfo));
                downloadingList.add(downloadInfo);
            }
        }
    }

    /**
     * 上一个任务结束后，重新调度
     */
    private synchronized void resumeWaitingTasks() {

        // Called from each runnable's finally block after its entry was removed. Status 32 or 64
        // on the task hands over to TransferInfoManager for the next waiting task, and 64 also
        // posts and sends the task's progress; otherwise one file is started per call, since each
        // ending runnable frees one slot.
        Log.d("DownManager", "resumeWattingTask allList:" + waitingList.size());
        if (currentTask.getDownStatue() == 32) {

            TransferInfoManager.getInstance().startNextWaitingTask();

        } else if (currentTask.getDownStatue() == 64) {
            TaskEventPoster.getInstance().postStatus(currentTask);
            ConnectedDeviceManager.getInstance().sendTaskProgress(currentTask);
            TransferInfoManager.getInstance().startNextWaitingTask();

        } else {

            // If any page entry is still running, this call stops and a later ending runnable
            // moves on; only when nothing on the page is running or unfinished is the next page
            // loaded or, after the last page, the next task started.
            boolean hasRunning = false;
            for (DownloadInfo downloadInfo : waitingList) {
                if (downloadingList.contains(downloadInfo)) {
                    hasRunning = true;
                } else if (downloadInfo.getDownState() != 16) {
                    addDownTask(downloadInfo);
                    return;
                }
            }
            if (hasRunning) {
                return;
            }

            if (currentChunk < chunkCount) {
                currentChunk++;
                loadChunk(currentTask.getId(), currentChunk);
            } else {

                TransferInfoManager.getInstance().startNextWaitingTask();
            }
        }
    }

    /**
     * 暂停下载任务
     */
    public void pauseAll() {
        // Both lists are emptied so resumeWaitingTasks finds nothing left to start; running
        // runnables re-read the task's status after each write and leave their loop once it is no
        // longer 4.
        waitingList.clear();
        if (currentTask != null) {
            currentTask.doPause();
        }
        if (downloadingList != null) {
            downloadingList.clear();
        }
    }

    /**
     * 移除任务
     *
     * @param downloadInfo 下载信息
     */
    private synchronized void removeDownTask(DownloadInfo downloadInfo) {

        // Drops the ended file from both lists under the shared lock before resumeWaitingTasks
        // looks for the next one.
        downloadingList.remove(downloadInfo);
        waitingList.remove(downloadInfo);
    }

    /**
     * Fetches one file on a pool thread; its fields are also read and written by ProgressUpdater
     * runnables on another pool.
     */
    public class DownloadTask implements Runnable {

        //缓冲区5KB
        final int bufferSize = 5 * 1024;
        DownloadInfo downloadInfo;
        /**
         * Task status read before the loop and after each write; the loop continues only while it
         * is 4.
         */
        int currentState;
        /**
         * Time base for getSpeed, set just before the first read.
         */
        long speedStartTime;
        /**
         * Time of the last progress save made by a ProgressUpdater, used to limit saves to one per
         * second.
         */
        long lastUpdateTime = System.currentTimeMillis();
        // 所属的下载管理器
        final DownloadManager outer = DownloadManager.this;

        public DownloadTask(DownloadInfo downloadInfo) {

            this.downloadInfo = downloadInfo;
        }

        /**
         * Checks the task status, decides from the temp file whether to restart at byte 0,
         * connects with a Range from the saved offset, takes the size from the server, gives a
         * fresh start a unique path, then appends bytes until end of stream, the expected size or
         * a status change. Once the try is entered, the finally block closes resources, renames or
         * deletes the temp file by the file's state, and reschedules.
         */
        @Override
        public void run() {

            downloadInfo.setDownState(2);

            RandomAccessFile randomAccessFile = null;
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            // This return sits before the try, so unlike the check inside it, the finally block
            // and onDownloadEnd do not run for this file.
            if (currentTask.getDownStatue() == 32) {
                return;
            }

            try {

                if (currentTask.getDownStatue() >= 64) {
                    return;
                }
                // A file stopped earlier lost its ".temp", so it starts again from byte 0.
                if (!new File(downloadInfo.getSavePath() + ".temp").exists()) {
                    // Takes this file's counted bytes back out of the task total before resetting
                    // them, so a fetch from byte 0 does not count them twice.
                    currentTask.setDownLoadedSize(currentTask.getDownLoadedSize() - downloadInfo.getHasDownSize());
                    downloadInfo.setHasDownSize(0);
                }
                // The Range header is built from hasDownSize, so the reset above has to happen
                // before connecting.
                connection = createConnection();
                Logger.info("DownManagerconnection:" + connection.getResponseCode());
                //获取文件大小
                long length = connection.getContentLength();

                Logger.info("DownManager连接完成==" + downloadInfo.getFileName() + "Size:" + length);
                downloadInfo.setDownState(4);

                // A zero-length body creates an empty temp file and sets state 16 before throwing,
                // so the finally block still renames it into place and reports the file as
                // finished.
                if (length == 0) {
                    File tmpFile = new File(downloadInfo.getSavePath() + ".temp");
                    if (!tmpFile.exists()) {
                        tmpFile.createNewFile();
                    }

                    downloadInfo.setDownState(16);
                    throw new Exception("length error zero");
                }

                //以服务端返回的大小为准
                if (length > 0) {
                    // For example 40,000 bytes already saved and 60,000 remaining gives a file
                    // size of 100,000.
                    downloadInfo.setFileSize(downloadInfo.getHasDownSize() + length);
                }

                //第一次下载时重命名文件
                if (downloadInfo.getHasDownSize() == 0) {
                    // Only a fresh start may take a new unique name; a resumed file must keep the
                    // path its ".temp" belongs to.
                    downloadInfo.setSavePath(FileUtil.makeUniqueFile(new File(downloadInfo.getSavePath())).getAbsolutePath());
                    downloadInfo.setFileName(new File(downloadInfo.getSavePath()).getName());
                }


                //判断传输大小和sd卡大小
                if (!hasEnoughSpace()) {
                    currentTask.setDownStatue(32);
                    downloadInfo.setDownState(32);
                    throw new Exception("external is not enough!");
                }

                speedStartTime = System.currentTimeMillis();
                // Opening in rw mode and seeking to hasDownSize appends to the partial file; a
                // fresh start seeks to 0.
                randomAccessFile = new RandomAccessFile(downloadInfo.getSavePath() + ".temp", "rw");
                //跳到已下载位置  为断点续传做准备
                randomAccessFile.seek(downloadInfo.getHasDownSize());

                inputStream = connection.getInputStream();
                currentState = currentTask.getDownStatue();
                //正式下载
                while (currentState == 4) {
                    byte[] buffer;

                    //剩余不足一个缓冲区时按剩余大小读取
                    if (downloadInfo.getFileSize() - downloadInfo.getHasDownSize() > bufferSize) {
                        buffer = new byte[bufferSize];
                    } else {
                        buffer = new byte[(int) (downloadInfo.getFileSize() - downloadInfo.getHasDownSize())];
                    }

                    int length2 = inputStream.read(buffer);

                    // End of stream before fileSize is reached is still treated as finished.
                    if (length2 == -1) {
                        downloadInfo.setDownState(16);
                        break;
                    }

                    randomAccessFile.write(buffer, 0, length2);

                    // Re-reading the status after each write is how a pause or other status change
                    // ends the loop.
                    currentState = currentTask.getDownStatue();

                    // hasDownSize is advanced by this ProgressUpdater on its own pool, not here,
                    // so the size checks in this loop see a read's bytes only after that runnable
                    // has run.
                    ExecutorManager.getPool("updateTransferDataClient").execute(new ProgressUpdater(DownloadTask.this, length2));

                    if (downloadInfo.getHasDownSize() == downloadInfo.getFileSize()) {
                        break;
                    }
                }

                // Status 32 or 128 zeroes this file's speed and sends the task's progress to the
                // connected device.
                if (currentState == 32 || currentState == 128) {
                    downloadInfo.setDownSpeed(0);
                    ConnectedDeviceManager.getInstance().sendTaskProgress(currentTask);
                }
                // Leaving the loop with status still 4 or with the full size saved marks the file
                // 16; any other exit keeps the earlier state.
                if (currentState == 4 || downloadInfo.getHasDownSize() == downloadInfo.getFileSize()) {
                    downloadInfo.setDownState(16);
                }
            } catch (Exception e) {

                // Exceptions are only logged; the state set before the throw decides what the
                // finally block does.
                Logger.error("DownManagerdownloadAsyncTask error" + e);
                e.printStackTrace();
            } finally {

                Logger.debug("DownManager 下载退出");
                closeStreams(connection, randomAccessFile, inputStream);
                // State 16 keeps the data: the temp file becomes the final file and
                // TransferInfoManager counts it. Any other state deletes the temp file, so the
                // next attempt starts again from byte 0.
                if (downloadInfo.getDownState() == 16) {

                    renameTempFile();
                    TransferInfoManager.getInstance().onDownloadFinished(downloadInfo, currentTask);
                } else {
                    File tmpFile = new File(downloadInfo.getSavePath() + ".temp");
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }
                }
                // Runs last so the file leaves the lists before the next one is scheduled, and the
                // saved row holds the final state.
                onDownloadEnd();
            }
        }

        /**
         * GET to downLoadUrl with the query Key=download plus file path, task id, unique id and
         * file type, each UTF-8 URL-encoded, asking for bytes from hasDownSize onward.
         */
        private HttpURLConnection createConnection() throws Exception {
            URL url;
            String strParam = "?Key=" + URLEncoder.encode("download", "UTF-8");
            strParam += "&filePath=" + URLEncoder.encode(downloadInfo.getDownLoadPath(), "UTF-8");
            strParam += "&taskID=" + URLEncoder.encode(currentTask.getTaskId(), "UTF-8");
            strParam += "&uniqueID=" + URLEncoder.encode(currentTask.getUniqueId(), "UTF-8");
            strParam += "&fileType=" + URLEncoder.encode(currentTask.getFileType() + "", "UTF-8");

            url = new URL(downloadInfo.getDownLoadUrl() + strParam);
            Log.d("DownManager", "download url:" + url.toString());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setInstanceFollowRedirects(true);
            //6s连接超时
            connection.setConnectTimeout(6000);
            // The read timeout reuses the 6,000 ms connect timeout.
            connection.setReadTimeout(connection.getConnectTimeout());
            // identity encoding keeps the body uncompressed, so the content length and the Range
            // offset both count raw file bytes.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Range", "bytes=" + downloadInfo.getHasDownSize() + "-");
            connection.connect();
            return connection;
        }

        /**
         * Close errors are swallowed so the finally block still reaches the rename or delete and
         * the rescheduling.
         */
        private void closeStreams(HttpURLConnection connection, RandomAccessFile randomAccessFile, InputStream inputStream) {

            try {
                //关闭资源
                if (connection != null) {
                    connection.disconnect();
                }

                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }

                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception err) {
            }
        }

        /**
         * Stamps the finish time and moves savePath plus ".temp" to savePath.
         */
        private void renameTempFile() {
            downloadInfo.setFinishTime(System.currentTimeMillis());
            File tmpFile = new File(downloadInfo.getSavePath() + ".temp");
            if (tmpFile != null) {
                tmpFile.renameTo(new File(downloadInfo.getSavePath()));
            }
        }

        private void onDownloadEnd() {

            removeDownTask(downloadInfo);
            resumeWaitingTasks();
            notifyFinished();
        }

        /**
         * 更新进度
         */
        final void notifyFinished() {
            // Besides posting the task status, this writes the file's row to the database;
            // ProgressUpdater calls it at most about once per second during a transfer.
            TaskEventPoster.getInstance().postStatus(currentTask);
            DownloadInfoDao.getInstance().update(downloadInfo);
        }

        /**
         * 获取下载速度
         *
         * @return speed
         */
        public float getSpeed() {
            long tmpTime = System.currentTimeMillis();
            // Average bytes per second since speedStartTime, e.g. 500,000 bytes over 2,000 ms
            // gives 250,000; on a resume hasDownSize includes bytes from earlier runs. Zero
            // elapsed time returns 0 rather than dividing by zero.
            return tmpTime - speedStartTime == 0 ? 0.0F : 1000L * downloadInfo.getHasDownSize() / (tmpTime - speedStartTime);
        }
    }

    private boolean hasEnoughSpace() {

        return true;
    }

    /**
     * 下载用户头像
     */
    public String downloadUserPortrait(ConnectInfo connectInfo, String strPathh) {

        // Fetches the portrait to strPathh and, only on success, points connectInfo.portrait at
        // the local copy; on failure the returned value is unchanged.
        Log.d("DownManager", "downUserPortrait strPath:" + strPathh);
        boolean bSuc = DownloadManager.getInstance().downloadFile(strPathh, connectInfo.portrait, "http://" + connectInfo.ip + ":" + connectInfo.port);
        if (bSuc) {
            connectInfo.portrait = strPathh;
        }
        Log.d("DownManager", "downUserPortrait bSuc:" + bSuc);
        return connectInfo.portrait;
    }

    /**
     * Blocking fetch of the whole body into path, creating parent directories first, with the
     * query Key=GetUserPortrait and headPath; any exception gives false. There is no Range, and an
     * existing file at path is overwritten.
     */
    public boolean downloadFile(String path, String pathFromServer, String httpUrl) {

        boolean bSuc = true;
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        URL url;
        File f = new File(path);
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        try {
            String strParam = "?Key=" + URLEncoder.encode("GetUserPortrait", "UTF-8");
            strParam += "&headPath=" + URLEncoder.encode(pathFromServer, "UTF-8");

            url = new URL(httpUrl + strParam);
            Log.d("DownManager", "downLoadOtherFile url:" + url.toString());
            URLConnection connection = url.openConnection();
            if (hasEnoughSpace()) {
                inputStream = connection.getInputStream();
                fileOutputStream = new FileOutputStream(f);

                int bytesRead = -1;
                byte[] buffer = new byte[4096];
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, bytesRead);
                }
                fileOutputStream.flush();
            } else {
                throw new Exception("external not enough!");
            }
        } catch (Exception e) {
            Logger.error("DownManagerdownloadAsyncTask error" + e);
            bSuc = false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception err) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception err) {
                }
            }
        }
        return bSuc;
    }
}
