/*
 * Downloads a discovered device's avatar to a given local path on the worker pool that
 * FoundDeviceManager queues it on. If the device is still in the manager's map and the file now
 * exists, it points the device entry and its stored user record at that file and reposts the map.
 */
package com.pelnemex.transfer.function.device;

import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.connect.TaskMessage;
import com.pelnemex.transfer.function.db.bean.UserInfo;
import com.pelnemex.transfer.function.db.dao.UserInfoDao;
import com.pelnemex.transfer.function.download.DownloadManager;
import com.pelnemex.transfer.function.util.Md5Util;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

class DownloadHeadTask implements Runnable {
    final FoundDeviceManager manager;

    final String avatarPath;

    final ConnectInfo device;

    DownloadHeadTask(FoundDeviceManager manager, ConnectInfo device, String avatarPath) {
        this.manager = manager;
        this.device = device;
        this.avatarPath = avatarPath;
    }

    @Override
    public void run() {
        // Success is judged only by whether the file exists afterwards. The device is looked up
        // again because it may have expired or been replaced while the download ran.
        DownloadManager.getInstance().downloadUserPortrait(this.device, this.avatarPath);
        ConnectInfo connectInfo = this.manager.devices.get(this.device.uniqueId);
        if (connectInfo != null && (new File(this.avatarPath)).exists()) {
            connectInfo.portrait = this.avatarPath;
            this.manager.devices.put(this.device.uniqueId, connectInfo);
            UserInfo userInfo = UserInfoDao.getInstance().findByUniqueId(this.device.uniqueId);
            if (userInfo != null) {
                userInfo.setPortrait(this.avatarPath);
                userInfo.setMd5(Md5Util.md5(this.avatarPath));
                UserInfoDao.getInstance().update(userInfo);
            }
            TaskMessage taskMessage = new TaskMessage();
            taskMessage.type = 4102;
            // Same type 4102 event with the whole shared map that the manager posts after its own
            // changes.
            taskMessage.payload = this.manager.devices;
            EventBus.getDefault().post(taskMessage);
        }
    }
}
