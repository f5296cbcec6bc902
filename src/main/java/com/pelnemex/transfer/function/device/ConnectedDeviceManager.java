/*
 * Keeps the set of connected peers and the messages sent to them. A connection starts either
 * through checkAuthorization, which asks the peer over HTTP and then calls addDevice, or through
 * addDevice directly; linkDevice records the peer, stores its UserInfo and opens a
 * ConnectWebSocketClient whose LinkCallback reports the outcome. Outgoing traffic (single
 * messages, broadcasts, progress, updates and batched task pushes) is looked up by unique id in
 * the devices map and handed to executor tasks. Status is reported through EventBus TaskMessage
 * codes, and start must run before IntEvents reach this object.
 */
package com.pelnemex.transfer.function.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.transfer.function.TransferApp;
import com.pelnemex.transfer.function.event.BooleanEvent;
import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.connect.DeviceDetail;
import com.pelnemex.transfer.function.connect.IntEvent;
import com.pelnemex.transfer.function.connect.StatusEvent;
import com.pelnemex.transfer.function.connect.TaskMessage;
import com.pelnemex.transfer.function.db.bean.DownloadInfo;
import com.pelnemex.transfer.function.db.bean.TaskInfo;
import com.pelnemex.transfer.function.db.bean.UserInfo;
import com.pelnemex.transfer.function.db.dao.DownloadInfoDao;
import com.pelnemex.transfer.function.db.dao.TaskInfoDao;
import com.pelnemex.transfer.function.db.dao.UserInfoDao;
import com.pelnemex.transfer.function.device.connection.ConnectWebSocketClient;
import com.pelnemex.transfer.function.download.TransferInfoManager;
import com.pelnemex.transfer.function.persist.PersistDataMgr;
import com.pelnemex.transfer.function.util.Md5Util;
import com.pelnemex.transfer.function.util.NumberUtil;
import com.pelnemex.transfer.function.util.StorageUtil;
import com.pelnemex.transfer.function.util.StreamUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that tracks connected peers keyed by unique id (stored in DeviceDetail.uniqueId). The
 * devices map is a plain HashMap, and only addDevice and the helpers it calls are synchronized.
 */
public class ConnectedDeviceManager {
    private final String tag = "ConnectedDeviceManager";

    private Context context;
    private EventBus eventBus;

    /**
     * Keyed by the peer's uniqueId, as linkDevice stores it; PortraitDownloadTask reads and writes
     * it directly.
     */
    Map<String, DeviceDetail> devices = new HashMap<String, DeviceDetail>();
    /**
     * Number of DownloadInfo entries sent in one push message by pushTaskToDevices.
     */
    private final int batchSize = 30;
    boolean enabled = false;
    private final int stateOnline = 1;
    private final int stateOffline = 2;
    /**
     * Starts online and changes only through IntEvent messages.
     */
    private int deviceState = 1;

    public ConnectedDeviceManager() {
    }

    public static ConnectedDeviceManager getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        public static final ConnectedDeviceManager instance = new ConnectedDeviceManager();
    }

    /**
     * Registration with the default bus is what delivers IntEvent to onEventBackgroundThread.
     */
    public void start(Context c) {
        context = c;
        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    /**
     * Closes each peer's socket and removes its entry through disconnectDevice.
     */
    public void disconnectAll() {
        for (DeviceDetail android : devices.values()) {
            disconnectDevice(android.uniqueId);
        }
    }

    /**
     * Queues one BroadcastMessageTask per device on the small pool; a null message sends nothing,
     * and unconnected sockets are skipped inside the task.
     */
    public void sendToAll(final String msg) {
        if (null == msg) {
            return;
        }
        for (DeviceDetail deviceDetail : devices.values()) {
            final ConnectWebSocketClient ws = deviceDetail.client;
            Log.d(tag, "send to all Msg : " + msg);
            ExecutorManager.getSmallPool().execute(new BroadcastMessageTask(this, ws, msg));
        }
    }

    /**
     * @param key 设备hostname
     **/
    public void sendMessage(final String msg, String key) {
        if (null == msg) {
            return;
        }
        DeviceDetail androidDevice = devices.get(key);
        if (androidDevice == null) {
            Log.d(tag, "设备不见了!!!");
            return;
        }
        final ConnectWebSocketClient ws = androidDevice.client;
        ExecutorManager.getPool("sendMsg").execute(new SendMessageTask(this, ws, msg));
    }

    /**
     * 发送进度消息
     **/
    public void sendTaskProgress(TaskInfo taskInfo) {
        // ActionType 3, addressed to the peer named by the task's uniqueId; a JSON error is logged
        // and nothing is sent.
        try {
            String deviceIp = taskInfo.getUniqueId();
            JSONObject json = taskInfo.toProgressJson();
            json.put("ActionType", 3);

            Log.i(tag, "sendTransferProgress taskInfo:" + taskInfo.toString());
            sendMessage(json.toString(), deviceIp);
        } catch (JSONException e) {
            Logger.error("ConnectedDeviceManager" + "send file fail,Json error:" + e.getLocalizedMessage());
        }
    }

    /**
     * 发送任务修改消息
     **/
    public void sendTaskUpdate(TaskInfo taskInfo) {
        // Same progress payload as sendTaskProgress but tagged ActionType 4.
        try {
            String deviceIp = taskInfo.getUniqueId();
            JSONObject json = taskInfo.toProgressJson();
            json.put("ActionType", 4);

            Log.i(tag, "sendTransferProgress taskInfo:" + taskInfo.toString());
            sendMessage(json.toString(), deviceIp);
        } catch (JSONException e) {
            Logger.error("ConnectedDeviceManager" + "send file fail,Json error:" + e.getLocalizedMessage());
        }
    }

    /**
     * 将TaskInfo转换為Json数据推送给所有连接的设备
     */
    public void pushTaskToDevices(TaskInfo taskInfo) {
        // Takes over the caller's download list: it is copied, then cleared and set to null on the
        // passed TaskInfo. Each connected device gets its own TaskInfo with a fresh id, status 8
        // and transfer type 0.
        try {
            List<DownloadInfo> downloadInfos = new ArrayList<>();
            downloadInfos.addAll(taskInfo.getDownList());

            //并将TaskInfo 中的字段downlist置空
            taskInfo.getDownList().clear();
            taskInfo.setDownList(null);

            for (DeviceDetail androidDevice : devices.values()) {
                TaskInfo currentTaskInfo = new TaskInfo();
                currentTaskInfo.setFileType(taskInfo.getFileType());
                currentTaskInfo.setFileCount(taskInfo.getFileCount());
                currentTaskInfo.setTotalSize(taskInfo.getTotalSize());
                currentTaskInfo.setFirstPath(taskInfo.getFirstPath());
                currentTaskInfo.setCreateTime(taskInfo.getCreateTime());
                currentTaskInfo.setTaskName(taskInfo.getTaskName());

                /**设置任务的状态已推送 **/
                currentTaskInfo.setTaskId(java.util.UUID.randomUUID().toString());
                currentTaskInfo.setDownStatue(8);
                currentTaskInfo.setTransferType(0);
                currentTaskInfo.setUniqueId(androidDevice.uniqueId);
                currentTaskInfo.setCreateTime(System.currentTimeMillis());
                // Adds the new task at the head of the shared task list, then posts
                // BooleanEvent(true) and a 4101 StatusEvent.
                TransferInfoManager.getInstance().getTaskList().add(0, currentTaskInfo);
                EventBus.getDefault().post(new BooleanEvent(true));

                StatusEvent event = new StatusEvent();
                event.type = 4101;
                EventBus.getDefault().post(event);
                // The outgoing JSON carries the local device id; it is set back to the receiver's
                // id below before the database insert.
                currentTaskInfo.setUniqueId(ConnectInfo.current().uniqueId);

                int startPosition;
                int endPosition;
                // Batch count minus one. For 65 files: 65/30 = 2 with remainder 5, so k runs 0..2
                // over [0,30), [30,60), [60,65). For 60 files: 2 with remainder 0 becomes 1, so k
                // runs 0..1 over [0,30), [30,60).
                int loopNum = taskInfo.getFileCount() / batchSize;
                if (taskInfo.getFileCount() % batchSize == 0) {
                    loopNum = loopNum - 1;
                }

                // getFileCount must not exceed the copied list size, or subList throws.
                for (int k = 0; k < loopNum + 1; k++) {
                    startPosition = k * batchSize + 0;
                    endPosition = k * batchSize + batchSize;
                    if (endPosition > taskInfo.getFileCount()) {
                        endPosition = taskInfo.getFileCount();
                    }

                    List<DownloadInfo> subDownloadInfos = downloadInfos.subList(startPosition, endPosition);
                    JSONObject json = currentTaskInfo.toJsonWithOutDownList();
                    JSONArray array = new JSONArray();

                    for (DownloadInfo downloadInfo : subDownloadInfos) {
                        array.put(downloadInfo.toJson());
                        // Links every sent DownloadInfo to this device's task so the later insert
                        // stores them under it.
                        downloadInfo.setTaskInfo(currentTaskInfo);
                    }

                    json.put("FileList", array);
                    json.put("ActionType", 2);
                    json.put("DataOver", 0);
                    // DataOver is 1 only on the last batch, telling the receiver the file list is
                    // complete.
                    if (k == loopNum) {
                        json.put("DataOver", 1);
                    }

                    sendMessage(json.toString(), androidDevice.uniqueId);
                }

                long insertTime1 = System.currentTimeMillis();

                //发送的时候应该是接收者的设备id
                currentTaskInfo.setUniqueId(androidDevice.uniqueId);

                // Stored only after all batches are queued; the sends themselves run
                // asynchronously on the pool.
                TaskInfoDao.getInstance().insert(currentTaskInfo);
                Log.i(tag, "insertTask taskInfo:" + currentTaskInfo.toString());
                Log.i(tag, "insertTask list taskID:" + downloadInfos.get(0).getTaskInfo().getId());

                DownloadInfoDao.getInstance().insert(downloadInfos);
                long insertTime2 = System.currentTimeMillis();
                Log.d(tag, "存储数据 list 耗时" + (insertTime2 - insertTime1) + "ms");

            }
        } catch (JSONException e) {
            Logger.error("ConnectedDeviceManager" + "send file fail,Json error:" + e.getLocalizedMessage());
        }
    }

    /**
     * 得到正在连接的设备列表
     */
    public List<DeviceDetail> getDeviceList() {
        // Returns a new list, so callers can hold it while the map changes; an exception stops the
        // copy and returns what was gathered.
        List<DeviceDetail> deviceList = new ArrayList<DeviceDetail>();

        try {
            if (devices != null && devices.keySet() != null) {
                for (String key : devices.keySet()) {
                    deviceList.add(devices.get(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceList;
    }

    public int getDeviceCount() {
        return null != devices ? devices.size() : 0;
    }

    public DeviceDetail getDevice(String key) {
        return devices.get(key);
    }


    /**
     * Closes the socket before removing the entry; an unknown key does nothing.
     */
    public void disconnectDevice(String key) {
        if (devices.containsKey(key)) {
            devices.get(key).client.close();
            removeDevice(key);
        }
    }

    /**
     * Returns true once the peer answered, whether it accepted or refused, and false on any
     * exception. Result 1 replaces any current peer: a 4099 message carries the old peer's name,
     * every peer is disconnected, then addDevice runs with reconnect set. Any other result posts
     * 4098 with the result in level.
     */
    public boolean checkAuthorization(ConnectInfo connectInfo) {
        // set once the peer has answered; any failure before that, or any caught failure, is reported as a dropped link
        boolean responded = false;
        InputStream inStream = null;

        try {
            // The request is a GET to the peer's ip and port, carrying the key, this device's show
            // name and the connect type.
            String params = "?Key=" + URLEncoder.encode("PhoneRequestAuthorization", "UTF-8");
            params = params + "&ShowName=" + URLEncoder.encode(PersistDataMgr.getInstance().getShowName(), "UTF-8");
            params = params + "&connectType=" + connectInfo.connectType;
            URL url = new URL("http://" + connectInfo.ip + ":" + connectInfo.port + params);
            Log.d(tag, "downLoadOtherFile url:" + url.toString());
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(7000);
            conn.setReadTimeout(11000); // the peer waits up to 10.5 s for its user (dialog: 8 s)
            Logger.debug(tag + "授权连接完成==" + conn);
            inStream = conn.getInputStream();
            String json = StreamUtil.readStreamToString(inStream);
            JSONObject jsonObj = new JSONObject(json);
            int result = jsonObj.getInt("Result");
            Log.d("ConnectedDeviceManager", "result :" + result);
            responded = true;
            if (result == 1) {
                if (getDeviceCount() > 0) {
                    TaskMessage deviceDetail = new TaskMessage();
                    deviceDetail.type = 4099;
                    deviceDetail.payload = this.getDeviceList().get(0).showName;
                    EventBus.getDefault().post(deviceDetail);

                    this.disconnectAll();
                }

                this.addDevice(connectInfo, true);
            } else {
                TaskMessage baseJson = new TaskMessage();
                baseJson.type = 4098;
                baseJson.level = result;
                baseJson.payload = connectInfo;
                EventBus.getDefault().post(baseJson);
            }
        } catch (Exception e) {
            Logger.error("ConnectedDeviceManager" + "checkAuthorization error" + e);
            responded = false;
            // The finally block still runs after this return and posts the failure message.
            return false;
        } finally {
            Logger.info("ConnectedDeviceManager 请求连接授权退出");
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception ignored) {
                }
            }
            if (!responded) {
                // Failure is marked by enabled = true, which sets it apart from the refusal
                // message above, which carries level instead.
                TaskMessage instance = new TaskMessage();
                instance.type = 4098;
                instance.enabled = true;
                instance.payload = connectInfo;
                EventBus.getDefault().post(instance);
            }
        }

        return true;
    }

    /**
     * Because && binds tighter than ||, the id checks (non-empty, not yet added, not this device's
     * own id) apply only to connect type 1; other types pass straight to the count check. Only one
     * peer is allowed: any existing device makes this return null. Type 3 shows a toast and
     * returns null, types 1, 2 and 4 link the device, and other types return null.
     */
    public synchronized DeviceDetail addDevice(ConnectInfo connectInfo, boolean reconnect) {
        DeviceDetail android = null;
        if (connectInfo.connectType != 1 || !TextUtils.isEmpty(connectInfo.uniqueId) && !devices.containsKey(connectInfo.uniqueId) && !connectInfo.uniqueId.equals(ConnectInfo.current().uniqueId)) {
            if (getDeviceCount() > 0) {
                return null;
            } else {
                Log.d(tag, "addDevice ConnectType:" + connectInfo.connectType);
                if (connectInfo.connectType == 3) {
                    TransferApp.getInstance().showToast("对方无网络!");
                } else if (connectInfo.connectType == 1 || connectInfo.connectType == 4) {
                    Log.d(tag, "addDevice wifi link");
                    android = addDeviceInfo(connectInfo, reconnect);
                } else if (connectInfo.connectType == 2) {
                    Log.d(tag, "addDevice hotspot link");
                    android = addDeviceInfo(connectInfo, reconnect);
                }

                return android;
            }
        } else {
            Log.i(tag, "已经添加过了或者ID不对 或者是自己的ID");
            return null;
        }
    }

    private synchronized DeviceDetail addDeviceInfo(ConnectInfo deviceInfo, boolean reconnect) {
        DeviceDetail android = null;
        Log.d(tag, "addDevice info:" + deviceInfo.toString());
        android = linkDevice(deviceInfo, reconnect);
        return android;
    }

    /**
     * Builds the DeviceDetail and stores the peer's UserInfo before the socket is made; the
     * returned detail's client is already set.
     */
    private synchronized DeviceDetail linkDevice(ConnectInfo deviceInfo, boolean reconnect) {
        Logger.info(tag, "linkDevice 请求连接!");
        DeviceDetail android = new DeviceDetail();
        android.ip = deviceInfo.ip;
        android.port = deviceInfo.port;
        android.portrait = deviceInfo.portrait;
        android.showName = deviceInfo.showName;
        android.uniqueId = deviceInfo.uniqueId;
        UserInfo userInfo = new UserInfo();
        userInfo.setIP(android.ip);
        userInfo.setDeviceType(deviceInfo.deviceType);
        userInfo.setShowName(deviceInfo.showName);
        userInfo.setUniqueId(deviceInfo.uniqueId);
        userInfo.setPortrait(android.portrait);
        userInfo.setMd5("");

        // An empty or numeric portrait is kept unchanged; only other values go through the file
        // handling below.
        if (!TextUtils.isEmpty(deviceInfo.portrait)) {
            if (!NumberUtil.isNumeric(deviceInfo.portrait)) {
                int i = 0;
                String strPath = deviceInfo.portrait;

                // The local file is the portrait dir plus uniqueId plus everything from the last
                // dot: portrait "a/b.png" with id "X" gives X.png. With no dot, i stays 0 and the
                // whole string is appended.
                i = strPath.lastIndexOf(".");
                if (i < 0) {
                    i = 0;
                }

                strPath = StorageUtil.portraitDirPath + File.separator + deviceInfo.uniqueId + strPath.substring(i);
                Log.d(tag, "addInfo strPath:" + strPath);
                File file = new File(strPath);
                // A path that resolves outside the portrait dir is only logged and the peer's own
                // portrait value is kept.
                if (!isInPortraitDir(file)) {
                    Log.d(tag, "addInfo portrait path not in portrait dir:" + strPath);
                } else if (file.exists() && (TextUtils.isEmpty(deviceInfo.md5) || Md5Util.fileMd5(strPath).equals(deviceInfo.md5))) {
                    userInfo.setPortrait(strPath);
                    userInfo.setMd5(Md5Util.md5(strPath));
                    android.portrait = strPath;
                } else {
                    ExecutorManager.getPool("GetUserHead").execute(new PortraitDownloadTask(this, deviceInfo, strPath));
                }
            }
        }

        // Inserts the user the first time, later updates the stored row.
        if (UserInfoDao.getInstance().findByUniqueId(userInfo.getUniqueId()) == null) {
            UserInfoDao.getInstance().insert(userInfo);
        } else {
            UserInfoDao.getInstance().update(userInfo);
        }

        devices.put(deviceInfo.uniqueId, android);
        // The socket starts connecting as it is made, so it is made once the device is registered.
        final ConnectWebSocketClient ws = new ConnectWebSocketClient(deviceInfo);
        ws.setListener(new LinkCallback(this, reconnect, ws, deviceInfo));
        android.client = ws;
        return android;
    }

    /**
     * Resolves both paths canonically, so ".." and links are followed, and accepts only files
     * directly inside the portrait dir; an IOException counts as outside.
     */
    public static boolean isInPortraitDir(File file) {
        try {
            File base = new File(StorageUtil.portraitDirPath + File.separator).getCanonicalFile();
            File parent = file.getCanonicalFile().getParentFile();
            return base.equals(parent);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Called from LinkCallback.onConnected to send the hello message on the large pool.
     */
    void bindCallbacks(ConnectWebSocketClient ws) {
        ExecutorManager.getLargePool().execute(new ConnectMessageTask(this, ws));
    }

    /**
     * True only when an entry was present for the key.
     */
    public boolean removeDevice(String hostname) {
        return devices.remove(hostname) != null;
    }

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread.
     */
    @Subscribe
    public void onEventBackgroundThread(IntEvent msg) {
        Log.d(tag, "onEventBackgroundThread");
        // 1 sets offline, 2 and 3 set online, and any other value leaves the state unchanged.
        switch (msg.value) {
            case 1:
                deviceState = stateOffline;
                break;
            case 2:
                deviceState = stateOnline;
                break;
            case 3:
                deviceState = stateOnline;
                break;
        }

    }

}
