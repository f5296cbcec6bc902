package com.pelnemex.phone.transfer.util;

import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.db.bean.DownloadInfo;
import com.pelnemex.transfer.function.db.bean.TaskInfo;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.pelnemex.transfer.function.jetty.server.TransferWebService;
import com.velraria.data.model.MediaFile;

import java.io.File;
import java.util.List;

/**
 * Makes a send task from the selected files and pushes it to the connected devices.
 */
public class DownloadInfoFactory {

    /**
     * Each file's type (0 video, 1 image, 2 audio, 3..10 documents) is in its extra; the task takes
     * the files' type when they share one, else 10. The peer fetches the files from this device's
     * web service.
     */
    public static void startDownload(List<MediaFile> files) {
        // An empty list would give a task with no files, and files.get(0) below would throw.
        if (files.isEmpty()) {
            return;
        }
        // Every file shares this base URL, and the download path says which file is meant.
        String url = "http://" + ConnectInfo.current().ip + ":" + TransferWebService.port;
        long now = System.currentTimeMillis();
        TaskInfo taskInfo = new TaskInfo();
        long totalSize = 0;
        int taskType = -1;
        for (MediaFile file : files) {
            DownloadInfo downloadInfo = new DownloadInfo();
            int fileType = file.extra instanceof Integer ? (Integer) file.extra : 10;
            downloadInfo.setFileType(fileType);
            downloadInfo.setDownLoadUrl(url);
            downloadInfo.setDownLoadPath(file.path);
            // on this side the file stays where it is
            downloadInfo.setSavePath(file.path);
            downloadInfo.setFileName(new File(file.path).getName());
            downloadInfo.setFileSize(file.size);
            downloadInfo.setCreateTime(now);
            taskInfo.getDownList().add(downloadInfo);
            totalSize += file.size;
            // -1 means no file seen yet. Types 1, 1 give 1, while 1, 0 give 10, and it stays 10
            // after that.
            taskType = taskType == -1 || taskType == fileType ? fileType : 10;
        }
        taskInfo.setFileType(taskType);
        taskInfo.setFileCount(files.size());
        taskInfo.setTotalSize(totalSize);
        // The first file gives the task both its first path and its name.
        taskInfo.setFirstPath(files.get(0).path);
        taskInfo.setTaskName(new File(files.get(0).path).getName());
        taskInfo.setCreateTime(now);
        ConnectedDeviceManager.getInstance().pushTaskToDevices(taskInfo);
    }
}
