/*
 * Holds the in-memory list of transfer tasks shared by the queue and download code, and reacts to
 * file and device events. taskList is a CopyOnWriteArrayList, so loops here see a snapshot while
 * other threads add or remove. onDownloadFinished runs for each file that ends in state 16: it
 * raises the task's count, marks the task 16 once all files are done, scans the file into the
 * media store, then saves and reports the task. startNextWaitingTask starts the oldest waiting
 * task after one stops. init stores the Context the scan needs and registers for TaskMessage
 * events.
 */
package com.pelnemex.transfer.function.download;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.util.Log;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.transfer.function.connect.TaskMessage;
import com.pelnemex.transfer.function.db.dao.TaskInfoDao;
import com.pelnemex.transfer.function.db.bean.DownloadInfo;
import com.pelnemex.transfer.function.db.bean.TaskInfo;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.pelnemex.transfer.function.event.TaskEventPoster;
import com.velraria.data.model.DocumentFile;
import com.velraria.data.model.MediaFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TransferInfoManager implements Serializable {
    String tag = "TransferInfoManager";
    Context context;
    /**
     * QueueManager inserts new tasks at index 0, so the list runs newest first.
     */
    private List<TaskInfo> taskList = new CopyOnWriteArrayList<>();

    private TransferInfoManager() {
    }

    /**
     * 单例模式
     */
    private static class SingletonHolder {
        public static final TransferInfoManager INSTANCE = new TransferInfoManager();
    }

    public static TransferInfoManager getInstance() {

        return SingletonHolder.INSTANCE;
    }

    public List<TaskInfo> getTaskList() {
        return taskList;
    }

    /**
     * Compares by equals on the given id, so a null taskId throws.
     */
    public TaskInfo findTaskById(String taskId) {
        Log.d(tag, "mList:" + taskList.size());
        for (TaskInfo task : taskList) {
            if (taskId.equals(task.getTaskId())) {
                return task;
            }
        }
        return null;
    }

    public TaskInfo findDownloadingTask() {
        for (TaskInfo task : taskList) {
            if (4 == task.getDownStatue()) {
                return task;
            }
        }
        return null;
    }


    /**
     * 当前任务下载完成后，找等待中的下一个任务
     */
    public void startNextWaitingTask() {
        // Walks from the end, where the oldest entries sit, so the earliest task with status 8 is
        // started; only one is passed on per call.
        for (int index = taskList.size(); index > 0; index--) {
            TaskInfo taskInfo = taskList.get(index - 1);
            if (taskInfo.getDownStatue() == 8) {
                QueueManager.getInstance().startOrQueueTask(taskInfo);
                break;
            }
        }
    }

    List<String> pendingPaths = new ArrayList<>();

    /**
     * 更新下载信息
     */
    public synchronized void onDownloadFinished(DownloadInfo downloadInfo, TaskInfo taskInfo) {

        // Synchronized because several runnables can finish at once and each increment must be
        // seen by the count check. With fileCount 10, the tenth call marks the task 16 with a
        // finish time; a count above fileCount is clamped back.
        pendingPaths.clear();
        taskInfo.addDownLoadCount();
        Log.d(tag, "setFinishTask() taskInfo" + taskInfo.toString());
        if (taskInfo.getDownLoadedCount() >= taskInfo.getFileCount()) {
            taskInfo.setDownLoadedCount(taskInfo.getFileCount());
            taskInfo.setDownStatue(16);
            taskInfo.setFinishTime(System.currentTimeMillis());
        }
        TaskEventPoster.getInstance().postStatus(taskInfo);

        if (downloadInfo.getDownState() == 16) {
            Log.d(tag, "setFinishTask DOWNLOAD_FINISH");
            String path = downloadInfo.getSavePath();
            try {
                // Uses the Context given to init; MediaScanCallback receives the scan result for
                // this file.
                MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScanCallback(this, downloadInfo));

            } catch (Exception e) {
                Logger.error("扫描媒体库异常 error:" + e.getLocalizedMessage());

            }
        }
        TaskInfoDao.getInstance().saveOrUpdate(taskInfo);
        ConnectedDeviceManager.getInstance().sendTaskProgress(taskInfo);
    }


    /**
     * 拷贝档案参数
     */
    static MediaFile toMediaFile(TransferInfoManager manager, DocumentFile documentFile) {
        // Copies six fields of the DocumentFile into a new MediaFile; the manager argument is not
        // read.
        MediaFile frameFile = new MediaFile();
        frameFile.path = documentFile.path;
        frameFile.mediaId = documentFile.mediaId;
        frameFile.size = documentFile.size;
        frameFile.showName = documentFile.showName;
        frameFile.modifiedDate = documentFile.modifiedDate;
        frameFile.addedDate = documentFile.addedDate;
        return frameFile;
    }


    /**
     * Percentage over tasks with status 8 or 4, e.g. 30 MB of 120 MB gives 25.0; with no such
     * tasks both sums are 0 and the float division gives NaN.
     */
    public float getAllProgress() {
        long currentLength = 0;
        long totalLength = 0;
        for (TaskInfo task : taskList) {
            if (task.getDownStatue() == 8 || task.getDownStatue() == 4) {
                totalLength += task.getTotalSize();
                currentLength += task.getDownLoadedSize();
            }
        }
        float fprogress = currentLength * 100.0F / totalLength;
        Log.d(tag, "getAllProgress:" + fprogress);
        return fprogress;
    }

    @Subscribe
    public void onEvent(TaskMessage event) {
        Log.d(tag, "onEvent");
        // 4096 restarts tasks with status 128 whose device is found again; 4097 and 4098 set 128
        // on tasks with status 8 or 4 whose device is no longer found.
        switch (event.type) {
            case 4096:
                for (TaskInfo task : taskList) {
                    if (128 == task.getDownStatue()) {
                        if (ConnectedDeviceManager.getInstance().getDevice(task.getUniqueId()) != null) {
                            //设备已连接，重新下载
                            QueueManager.getInstance().startOrQueueTask(task);
                        }
                    }
                }
                break;
            case 4097:
            case 4098:
                for (TaskInfo task : taskList) {
                    if (ConnectedDeviceManager.getInstance().getDevice(task.getUniqueId()) == null) {
                        if (8 == task.getDownStatue() || 4 == task.getDownStatue()) {
                            task.setDownStatue(128);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void registerTaskListener() {
        // Hands this manager to a ScanRunnable on the small pool instead of running on the
        // caller's thread.
        ExecutorManager.getSmallPool().execute(new ScanRunnable(this));
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        registerTaskListener();
        //添加事件监听
        EventBus.getDefault().register(this);
    }

    /**
     * 从数据库中恢复，添加任务
     *
     * @param transferInfoManager 任务管理器
     */
    final void loadTasksFromDb(TransferInfoManager transferInfoManager) {
        // Status 8, 4 or 2 from an earlier run becomes 32, and a task whose downloaded size equals
        // its total becomes 16. A failed query is ignored and adds nothing.
        if (transferInfoManager != null) {
            List<TaskInfo> taskInfoList = null;
            try {
                taskInfoList = TaskInfoDao.getInstance().queryAll();
            } catch (Exception e) {

            }
            if (transferInfoManager.taskList == null) {
                transferInfoManager.taskList = new LinkedList<>();
            }
            if (taskInfoList != null) {
                for (TaskInfo task : taskInfoList) {
                    if (task.getDownStatue() == 8 || task.getDownStatue() == 4 || task.getDownStatue() == 2) {
                        task.setDownStatue(32);
                    }
                    if (task.getDownLoadedSize() == task.getTotalSize()) {
                        task.setDownStatue(16);
                    }
                    transferInfoManager.taskList.add(task);
                }
            }

        }
    }

    public void removeTask(TaskInfo taskInfo) {
        // Deletes the database row first, then drops the task from the list.
        TaskInfoDao.getInstance().delete(taskInfo);
        taskList.remove(taskInfo);
    }

    public void removeTasks(List<TaskInfo> taskInfos) {
        for (TaskInfo taskInfo : taskInfos) {
            TaskInfoDao.getInstance().delete(taskInfo);
        }
        taskList.removeAll(taskInfos);
    }

    public void removeFinishedTasks() {
        // Collects status-16 tasks during the loop and removes them in one call afterwards.
        List<TaskInfo> finishTasks = new ArrayList<>();
        for (TaskInfo taskInfo : taskList) {
            if (taskInfo.getDownStatue() == 16) {
                TaskInfoDao.getInstance().delete(taskInfo);
                finishTasks.add(taskInfo);
            }
        }
        taskList.removeAll(finishTasks);
    }
}
