/*
 * Tracks devices found by scanning in a map keyed by unique id, which it shares with
 * DownloadHeadTask. It posts a type 4102 TaskMessage carrying that map on EventBus after each add,
 * expiry sweep or clear. addDevice ignores this device's own id, replaces entries whose name,
 * avatar checksum, IP or port changed, saves a UserInfo record, and either reuses a cached avatar
 * or queues a download. clearExpiredDevices relies on addDevice refreshing lastSeen on every
 * repeat announcement.
 */
package com.pelnemex.transfer.function.device;

import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.connect.TaskMessage;
import com.pelnemex.transfer.function.db.bean.UserInfo;
import com.pelnemex.transfer.function.db.dao.UserInfoDao;
import com.pelnemex.transfer.function.persist.PersistDataMgr;
import com.pelnemex.transfer.function.util.Md5Util;
import com.pelnemex.transfer.function.util.NumberUtil;
import com.pelnemex.transfer.function.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/*
* 管理扫描出来的设备
* */
public class FoundDeviceManager {
    private final String tag = "FoundDeviceManger";

    public FoundDeviceManager() {
        devices = new HashMap<>();
        deviceList = new ArrayList<>();
    }

    public static FoundDeviceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Keyed by uniqueId and package-visible so DownloadHeadTask can update entries; of the methods
     * here, only addDevice holds the instance lock.
     */
    Map<String, ConnectInfo> devices;
    private List<ConnectInfo> deviceList;

    public Map<String, ConnectInfo> getDevices() {
        return devices;
    }

    private static class InstanceHolder {
        public static final FoundDeviceManager INSTANCE = new FoundDeviceManager();
    }

    public void clearExpiredDevices() {
        // Expired entries are collected first and removed after the loop, since removing from the
        // map while iterating its values would throw ConcurrentModificationException.
        List<ConnectInfo> removeList = new ArrayList<>();
        for (ConnectInfo connectInfo : devices.values()) {
            //取出超过12秒未再出现的设备
            if (connectInfo.connectType == 1 && System.currentTimeMillis() - connectInfo.lastSeen > 1000 * 12) {
                Log.d(tag, "clearExpireData 过期数据:" + connectInfo.toString());
                removeList.add(connectInfo);
            }
        }
        if (removeList != null && removeList.size() > 0) {
            for (ConnectInfo removeNode : removeList) {
                Log.d(tag, "clearExpireData id:" + removeNode.uniqueId);
                devices.remove(removeNode.uniqueId);
                Log.d(tag, "clearExpireData 包含:" + devices.containsKey(removeNode.uniqueId));
            }
            //通知界面
            TaskMessage taskMessage = new TaskMessage();
            taskMessage.type = 4102;
            taskMessage.payload = devices;
            EventBus.getDefault().post(taskMessage);
        }
    }

    public void clearDevices() {
        devices.clear();
        deviceList.clear();
        //通知界面
        TaskMessage taskMessage = new TaskMessage();
        taskMessage.type = 4102;
        taskMessage.payload = devices;
        EventBus.getDefault().post(taskMessage);
    }

    public synchronized boolean addDevice(ConnectInfo connectInfo) {
        if (connectInfo == null) {
            return false;
        }
        // Announcements carrying this device's own id are ignored and return false.
        if (!(PersistDataMgr.getInstance().getUniqueId().equals(connectInfo.uniqueId))) {
            Log.d(tag, "addInfo list containKey ID:" + connectInfo.uniqueId);
            // A changed name, avatar checksum, IP or port drops the old entry, so the code below
            // treats the device as new and rebuilds its record.
            if (isNameChanged(connectInfo) || isEndpointChanged(connectInfo)) {
                devices.remove(connectInfo.uniqueId);
            }
            if (!(devices.containsKey(connectInfo.uniqueId))) {
                Log.d(tag, "connectInfo.mUniqueID:" + connectInfo.uniqueId);
                connectInfo.lastSeen = System.currentTimeMillis();
                UserInfo userInfo = new UserInfo();
                userInfo.setIP(connectInfo.ip);
                userInfo.setDeviceType(connectInfo.deviceType);
                userInfo.setShowName(connectInfo.showName);
                userInfo.setUniqueId(connectInfo.uniqueId);
                userInfo.setPortrait(connectInfo.portrait);
                userInfo.setMd5("");
                if (!TextUtils.isEmpty(connectInfo.portrait) && !NumberUtil.isNumeric(connectInfo.portrait)) {
                    String strPath = connectInfo.portrait;
                    // The local file name is the uniqueId plus everything from the last dot. For
                    // example, id "abc" with "/img/me.png" gives "abc.png", while a path with no
                    // dot appends the whole path, producing a name with separators that
                    // isPlainFileName rejects.
                    int index = strPath.lastIndexOf(".");
                    if (index < 0) {
                        index = 0;
                    }
                    String fileName = connectInfo.uniqueId + strPath.substring(index);
                    strPath = StorageUtil.portraitDirPath + File.separator + fileName;
                    Log.d(tag, "addInfo strPath:-->" + strPath);
                    if (!isPlainFileName(fileName)) {
                        Log.d(tag, "addInfo invalid portrait file name:" + fileName);
                    } else if (!(new File(strPath)).exists() || (!TextUtils.isEmpty(connectInfo.md5) && !Md5Util.fileMd5(strPath).equals(connectInfo.md5))) {
                        Log.d(tag, "addInfo 头像不存在!!!!!");
                        ExecutorManager.getPool("GetUserHead").execute(new DownloadHeadTask(this, connectInfo, strPath));
                    } else {
                        userInfo.setPortrait(strPath);
                        //付给头像路径
                        userInfo.setMd5(Md5Util.md5(strPath));
                        connectInfo.portrait = strPath;
                    }
                }
                //存入数据库
                if (UserInfoDao.getInstance().findByUniqueId(userInfo.getUniqueId()) == null) {
                    UserInfoDao.getInstance().insert(userInfo);
                } else {
                    UserInfoDao.getInstance().update(userInfo);
                }
                Log.d(tag, "addInfo strPath: connectInfo.mPortrait:" + connectInfo.portrait);
                devices.put(connectInfo.uniqueId, connectInfo);
                //通知界面
                TaskMessage taskMessage = new TaskMessage();
                taskMessage.type = 4102;
                taskMessage.payload = devices;
                EventBus.getDefault().post(taskMessage);
                // True only when an entry was added or replaced; refreshes and own-id
                // announcements return false.
                return true;
            } else {
                //已经添加，可以更新最后可见时间
                devices.get(connectInfo.uniqueId).lastSeen = System.currentTimeMillis();
            }
        }
        return false;
    }

    /**
     * Accepts a name only if it is non-empty, has no directory part and is not "." or "..", so
     * joining it to portraitDirPath stays inside that directory.
     */
    private static boolean isPlainFileName(String name) {
        return !TextUtils.isEmpty(name) && new File(name).getName().equals(name)
                && !".".equals(name) && !"..".equals(name);
    }

    //判断如果名称变更，需要刷新设备列表

    /**
     * 判断设备名称或头像是否变化
     */
    public boolean isNameChanged(ConnectInfo device) {
        // && binds tighter than ||, so this is true for a stored device whose announced non-empty
        // md5 differs from the stored one, or whose showName differs.
        return devices.containsKey(device.uniqueId) && (!TextUtils.isEmpty(device.md5) && !devices.get(device.uniqueId).md5.equals(device.md5) || !devices.get(device.uniqueId).showName.equals(device.showName));
    }

    /**
     * 判断设备连接点是否变化
     */
    public boolean isEndpointChanged(ConnectInfo device) {
        return devices.containsKey(device.uniqueId) && (!(devices.get(device.uniqueId).port.equals(device.port)) || !(devices.get(device.uniqueId).ip.equals(device.ip)));
    }
}
