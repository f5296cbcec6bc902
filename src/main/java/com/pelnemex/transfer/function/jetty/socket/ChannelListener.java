/*
 * Acts on commands parsed from one WebSocket client's messages; a new listener is made for each
 * message, all bound to the same ChannelClient. A heartbeat resets the servlet's tick counter and,
 * on first use, starts a once-a-second HeartbeatTask. Peer info records the client's uniqueId and
 * registers the device on the large pool. Task info goes to QueueManager, and user info starts a
 * portrait sync task. Pause messages merge progress and status into the matching in-memory task,
 * save or remove it, and post a StatusEvent; resume posts a Signal.
 */
package com.pelnemex.transfer.function.jetty.socket;

import android.util.Log;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.connect.StatusEvent;
import com.pelnemex.transfer.function.db.dao.DownloadInfoDao;
import com.pelnemex.transfer.function.db.dao.TaskInfoDao;
import com.pelnemex.transfer.function.db.bean.DownloadInfo;
import com.pelnemex.transfer.function.db.bean.TaskInfo;
import com.pelnemex.transfer.function.db.bean.UserInfo;
import com.pelnemex.transfer.function.download.QueueManager;
import com.pelnemex.transfer.function.download.TransferInfoManager;
import com.pelnemex.transfer.function.event.Signal;
import com.pelnemex.transfer.function.jetty.socket.ChannelSocketServlet.ChannelClient;
import com.pelnemex.transfer.function.order.ServerOrderParser;

import java.io.File;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监听器
 */
class ChannelListener implements ServerOrderParser.ServerOrderListener {

    /**
     * The client whose servlet holds the heartbeat state and whose uniqueId onPeerInfo sets.
     */
    final ChannelClient client;

    ChannelListener(ChannelClient client) {
        this.client = client;
    }

    @Override
    public void onAck(JSONObject message) {
    }

    /**
     * Each heartbeat resets the tick count to 0, and HeartbeatTask drops the client at 90 ticks.
     * So a client is disconnected after about 90 seconds without a heartbeat. A timer is created
     * only when none exists.
     */
    @Override
    public void onHeartbeat(JSONObject jsonObject) {
        //处理心跳
        client.getServlet().heartbeatCount = 0;
        if (client.getServlet().heartbeatTimer == null) {
            client.getServlet().heartbeatTimer = new Timer();
            client.getServlet().heartbeatTimer.schedule(new HeartbeatTask(this), 0, 1000);
        }
    }

    @Override
    public void onPeerInfo(ConnectInfo info) {
        Logger.log("ChannelSocketServlet", "接到指令去连接。它服务器 info：" + info.toString());
        //开始并行的去做连接
        client.uniqueId = info.uniqueId;
        ExecutorManager.getLargePool().execute(new ConnectTask(this, info));
    }

    @Override
    public void onTaskInfo(TaskInfo info, boolean ignoreExist) {
        Log.d("ChannelSocketServlet", "downFile data:" + info.toString());
        QueueManager.getInstance().addTask(info, ignoreExist);
    }

    @Override
    public void onUserInfo(UserInfo userInfo) {
        // The portrait fetch runs on the "GetUserHead" pool, so the socket thread is not blocked.
        ExecutorManager.getPool("GetUserHead").execute(new PortraitSyncTask(this, userInfo));
    }

    /**
     * The message is parsed into a temporary TaskInfo and matched by task id; only the first match
     * is handled.
     */
    @Override
    public void onPause(JSONObject jsonObject) {
        try {
            TaskInfo tempTaskInfo = new TaskInfo();
            tempTaskInfo.taskInfoParse(jsonObject);
            List<TaskInfo> taskInfoList = TransferInfoManager.getInstance().getTaskList();
            for (TaskInfo taskInfo : taskInfoList) {
                if (taskInfo.getTaskId().equals(tempTaskInfo.getTaskId())) {
                    //先更新上一次停留的进度
                    if (taskInfo.getDownLoadedSize() < tempTaskInfo.getDownLoadedSize()) {
                        taskInfo.setDownLoadedSize(tempTaskInfo.getDownLoadedSize());
                    }
                    if (taskInfo.getDownLoadedCount() < tempTaskInfo.getDownLoadedCount()) {
                        taskInfo.setDownLoadedCount(tempTaskInfo.getDownLoadedCount());
                    }

                    // A task already at status 16 keeps its merged progress but gets no status
                    // change, save or event.
                    if (taskInfo.getDownStatue() == 16) {
                        return;
                    }

                    // Status 32 deletes the ".temp" file beside every save path recorded for the
                    // task. It then drops the task from memory and starts the next waiting one,
                    // without saving the task in this branch.
                    if (tempTaskInfo.getDownStatue() == 32) {
                        //删除临时文件，并移除任务
                        taskInfo.setDownStatue(32);
                        List<DownloadInfo> downloadInfoList = DownloadInfoDao.getInstance().queryByTaskId(taskInfo.getId());
                        for (DownloadInfo downloadInfo : downloadInfoList) {
                            String strPath = downloadInfo.getSavePath();
                            Log.d("ChannelSocketServlet", "doPause strPath:" + strPath);
                            File tempFile = new File(strPath + ".temp");
                            if (tempFile.exists()) {
                                tempFile.delete();
                            }
                        }
                        TransferInfoManager.getInstance().removeTask(taskInfo);
                        TransferInfoManager.getInstance().startNextWaitingTask();
                    } else {
                        // For transfer type 1, status 4 calls doRestart before the new status is
                        // copied and saved.
                        if (taskInfo.getTransferType() == 1) {
                            if (tempTaskInfo.getDownStatue() == 4) {
                                taskInfo.doRestart();
                            } else if (tempTaskInfo.getDownStatue() == 32) {
                                taskInfo.doPause();
                            }
                        }
                        //对内存中的任务状态进行改变
                        taskInfo.setDownStatue(tempTaskInfo.getDownStatue());
                        TaskInfoDao.getInstance().update(taskInfo);
                    }
                    Log.i("ChannelSocketServlet", "changeProgress taskInfo:" + tempTaskInfo.toString());
                    StatusEvent event = new StatusEvent();
                    // Example: with fileCount 3 and downLoadedCount 3, the event is 4099; with a
                    // count of 2 and status 4, it is 4101.
                    if ((taskInfo.getDownLoadedCount() >= taskInfo.getFileCount()) || (tempTaskInfo.getDownStatue() == 16)) {
                        event.type = 4099;
                    } else {
                        event.type = 4101;
                    }
                    EventBus.getDefault().post(event);
                    break;
                }
            }

        } catch (JSONException e) {

        }
    }

    @Override
    public void onResume(JSONObject message) {
        // The message content is ignored; only a bare Signal is posted.
        EventBus.getDefault().post(new Signal());
    }
}
