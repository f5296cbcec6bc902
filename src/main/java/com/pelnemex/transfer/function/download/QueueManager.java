/*
 * Admits tasks into the transfer list and decides whether each starts now or waits. addTask merges
 * a task whose id is already listed into that entry's size and file count, or saves a new one at
 * the front of TransferInfoManager's list. With bStart it compares free storage with the total
 * size and either removes the task with status 32 or passes it on. startOrQueueTask starts through
 * DownloadManager unless another type-1 task has status 4; then it marks the task 8 for
 * TransferInfoManager.startNextWaitingTask to pick up later.
 */
package com.pelnemex.transfer.function.download;

import android.util.Log;

import com.pelnemex.transfer.function.connect.StatusEvent;
import com.pelnemex.transfer.function.db.dao.TaskInfoDao;
import com.pelnemex.transfer.function.db.bean.TaskInfo;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.pelnemex.transfer.function.event.BooleanEvent;
import com.pelnemex.transfer.function.util.StorageUtil;

import org.greenrobot.eventbus.EventBus;

public class QueueManager {

    /**
     * 内部类单例模式
     */
    private static class SingletonHolder {
       public static final QueueManager INSTANCE = new QueueManager();
    }

    public static QueueManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 添加下载任务
     *
     * @param taskInfo 任务信息
     * @param bStart   是否立即开始下载
     */
    public void addTask(TaskInfo taskInfo, boolean bStart) {
        // Matching is by taskId, so a second batch for the same task enlarges the existing entry
        // instead of adding one.
        TaskInfo newTaskInfo = TransferInfoManager.getInstance().findTaskById(taskInfo.getTaskId());
        if (newTaskInfo != null) {
            newTaskInfo.setTotalSize(newTaskInfo.getTotalSize() + taskInfo.getTotalSize());
            newTaskInfo.setFileCount(newTaskInfo.getFileCount() + taskInfo.getFileCount());

        } else {
            taskInfo.setDownStatue(2);
            taskInfo.setTransferType(1);
            // An empty name takes the first listed file's name.
            if (taskInfo.getTaskName().equals("") && taskInfo.getDownList().size() > 0) {
                taskInfo.setTaskName(taskInfo.getDownList().get(0).getFileName());
            }

            taskInfo.setCreateTime(System.currentTimeMillis());
            TaskInfoDao.getInstance().saveOrUpdate(taskInfo);
            TransferInfoManager.getInstance().getTaskList().add(0, taskInfo);
            EventBus.getDefault().post(new BooleanEvent(true));
        }


        StatusEvent taskEvent = new StatusEvent();
        taskEvent.type = 4101;
        EventBus.getDefault().post(taskEvent);
        Log.d("QueueManager", "addDownTask bStart:" + bStart + "taskInfo:" + taskInfo.toString());
        if (bStart) {
            // When merged, the existing entry is saved and started, so its summed totals are what
            // the space check uses.
            if (newTaskInfo != null) {
                taskInfo = newTaskInfo;
            }
            TaskInfoDao.getInstance().saveOrUpdate(taskInfo);
            long availabee = StorageUtil.getAvailableSize(StorageUtil.appSavePath, true);
            // Too little room: the device is told, the task gets 32 and its progress is sent, then
            // it is deleted from the database and the list.
            if (availabee < taskInfo.getTotalSize()) {
                ConnectedDeviceManager.getInstance().sendTaskUpdate(taskInfo);
                taskInfo.setDownStatue(32);
                ConnectedDeviceManager.getInstance().sendTaskProgress(taskInfo);
                TransferInfoManager.getInstance().removeTask(taskInfo);
                StatusEvent taskEvent2 = new StatusEvent();
                taskEvent2.type = 4101;
                EventBus.getDefault().post(taskEvent2);
            } else {
                startOrQueueTask(taskInfo);
            }
        }
    }


    /**
     * 立即开始任务  如果其它任务在执行中，则进入等待
     */
    public void startOrQueueTask(TaskInfo taskInfo) {
        if (isOtherTaskDownloading()) {
            Log.d("QueueManager", "addDownTask isOtherTaskDowning");
            taskInfo.setDownStatue(8);
            // Clearing the download list is harmless to a later start, because DownloadManager
            // reads files from the database by page.
            taskInfo.getDownList().clear();

            ConnectedDeviceManager.getInstance().sendTaskProgress(taskInfo);
        } else {
            Log.d("QueueManager", "addDownTask initTaskInfo");
            DownloadManager.getInstance().startTask(taskInfo);
        }
    }

    /**
     * Unlike startOrQueueTask, starts the task even while another runs, pausing the current one
     * first.
     */
    public void restartTask(TaskInfo taskInfo) {
        //暂停其他任务
        DownloadManager.getInstance().pauseAll();
        DownloadManager.getInstance().startTask(taskInfo);
    }

    /**
     * Only a task of transfer type 1 with status 4 blocks a new start.
     */
    private boolean isOtherTaskDownloading() {
        for (TaskInfo taskInfo : TransferInfoManager.getInstance().getTaskList()) {
            if (taskInfo.getDownStatue() == 4) {
                if (taskInfo.getTransferType() == 1) {
                    return true;
                }
            }
        }
        return false;
    }


}
