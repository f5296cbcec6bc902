package com.pelnemex.transfer.function.order;

import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.connect.DeviceDetail;
import com.pelnemex.transfer.function.db.bean.DownloadInfo;
import com.pelnemex.transfer.function.db.bean.TaskInfo;
import com.pelnemex.transfer.function.db.bean.UserInfo;
import com.pelnemex.transfer.function.db.dao.DownloadInfoDao;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.pelnemex.transfer.function.download.TransferInfoManager;
import com.pelnemex.transfer.function.util.StorageUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a message received on /channel.do into the listener call its ActionType names:
 * 1 peer info, 2 task batch, 3 progress/status, 4 task update, 5 user info, 101 heartbeat;
 * anything else is an ack.
 */
public class ServerOrderParser {

    public interface ServerOrderListener {
        void onAck(JSONObject message);

        void onHeartbeat(JSONObject message);

        void onPeerInfo(ConnectInfo info);

        /**
         * @param bStart true on the task's last batch (DataOver 1)
         */
        void onTaskInfo(TaskInfo info, boolean bStart);

        void onUserInfo(UserInfo userInfo);

        void onPause(JSONObject message);

        void onResume(JSONObject message);
    }

    private static class Holder {
        static final ServerOrderParser INSTANCE = new ServerOrderParser();
    }

    public static ServerOrderParser getInstance() {
        return Holder.INSTANCE;
    }

    public void dispatchOrder(JSONObject json, ServerOrderListener listener) {
        try {
            // optInt gives 0 for a missing or non-numeric ActionType, which falls to default and
            // is handled as an ack.
            switch (json.optInt("ActionType")) {
                case 1:
                    ConnectInfo info = new ConnectInfo();
                    info.fromJson(json);
                    listener.onPeerInfo(info);
                    break;
                case 2:
                    // parseTask runs before the listener, so a JSON error in any file item means
                    // onTaskInfo is never called for this batch.
                    listener.onTaskInfo(parseTask(json), json.optInt("DataOver") == 1);
                    break;
                case 3:
                    listener.onPause(json);
                    break;
                case 4:
                    listener.onResume(json);
                    break;
                case 5:
                    UserInfo userInfo = new UserInfo();
                    // optString yields "" for a missing key, never null.
                    userInfo.setUniqueId(json.optString("UniqueID"));
                    userInfo.setShowName(json.optString("ShowName"));
                    userInfo.setPortrait(json.optString("Portrait"));
                    userInfo.setMd5(json.optString("MD5"));
                    listener.onUserInfo(userInfo);
                    break;
                case 101:
                    listener.onHeartbeat(json);
                    break;
                default:
                    listener.onAck(json);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One batch of a task. Its counts are this batch's own (the header carries the whole task's),
     * since QueueManager adds each later batch to the task. The files of a later batch are saved
     * here under the task already known; the first batch's are saved with the task.
     */
    private TaskInfo parseTask(JSONObject json) throws JSONException {
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.taskInfoParse(json);
        // Null when the sender is not connected, and then each item's DownLoadUrl is used.
        DeviceDetail device = ConnectedDeviceManager.getInstance().getDevice(taskInfo.getUniqueId());
        JSONArray array = json.optJSONArray("FileList");
        long totalSize = 0;
        // Without a FileList the batch has no files, its counts are 0, and it keeps the header's
        // FirstPath.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            DownloadInfo downloadInfo = new DownloadInfo();
            // Only the last path component is kept, so "a/b/c.jpg" becomes "c.jpg" and every save
            // path sits directly in appSavePath.
            downloadInfo.setFileName(new File(item.getString("FileName")).getName());
            downloadInfo.setFileSize(item.optLong("FileSize"));
            downloadInfo.setFileType(item.optInt("FileType"));
            downloadInfo.setDownLoadPath(item.getString("DownLoadPath"));
            downloadInfo.setCreateTime(item.optLong("CreateTime"));
            downloadInfo.setDownLoadUrl(device != null ? "http://" + device.ip + ":" + device.port : item.optString("DownLoadUrl"));
            downloadInfo.setSavePath(StorageUtil.appSavePath + File.separator + downloadInfo.getFileName());
            // 8 is "waiting" in TaskInfo's codes.
            downloadInfo.setDownState(8);
            totalSize += downloadInfo.getFileSize();
            taskInfo.getDownList().add(downloadInfo);
        }
        if (!taskInfo.getDownList().isEmpty()) {
            // the header's first path is the sender's; here the task opens the first saved file
            taskInfo.setFirstPath(taskInfo.getDownList().get(0).getSavePath());
        }
        taskInfo.setFileCount(taskInfo.getDownList().size());
        taskInfo.setTotalSize(totalSize);
        // Only a TaskID that is already known marks a later batch. Otherwise this is the first
        // batch, and its files are saved with the task.
        TaskInfo known = TransferInfoManager.getInstance().findTaskById(taskInfo.getTaskId());
        if (known != null) {
            for (DownloadInfo downloadInfo : taskInfo.getDownList()) {
                downloadInfo.setTaskInfo(known);
            }
            DownloadInfoDao.getInstance().insert(taskInfo.getDownList());
        }
        return taskInfo;
    }
}
