/*
 * Background job queued by linkDevice when a peer's portrait file is missing or stale. It
 * downloads the file to the given path, then, if the peer is still connected and the file exists,
 * updates the in-memory DeviceDetail and the stored UserInfo and posts a StringEvent with the
 * path. It touches the manager's devices map directly, with no locking.
 */
package com.pelnemex.transfer.function.device;

import com.pelnemex.transfer.function.event.StringEvent;
import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.connect.DeviceDetail;
import com.pelnemex.transfer.function.db.bean.UserInfo;
import com.pelnemex.transfer.function.db.dao.UserInfoDao;
import com.pelnemex.transfer.function.download.DownloadManager;
import com.pelnemex.transfer.function.util.Md5Util;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

class PortraitDownloadTask implements Runnable {
    final ConnectedDeviceManager manager;
    final ConnectInfo deviceInfo;
    final String portraitPath;

    PortraitDownloadTask(ConnectedDeviceManager manager, ConnectInfo connectInfo, String path) {
        this.manager = manager;
        deviceInfo = connectInfo;
        portraitPath = path;
    }

    @Override
    public void run() {
        String path = DownloadManager.getInstance().downloadUserPortrait(deviceInfo, portraitPath);
        // Skips all updates if the peer disconnected during the download or no file was written.
        if (manager.devices.get(deviceInfo.uniqueId) != null && new File(path).exists()) {
            DeviceDetail tmpAndroid = manager.devices.get(deviceInfo.uniqueId);
            tmpAndroid.portrait = path;
            // Puts back the same object already in the map; the portrait change above already took
            // effect on it.
            manager.devices.put(deviceInfo.uniqueId, tmpAndroid);
            UserInfo infoTmp = UserInfoDao.getInstance().findByUniqueId(deviceInfo.uniqueId);
            if (null != infoTmp) {
                infoTmp.setPortrait(path);
                infoTmp.setMd5(Md5Util.md5(path));
                UserInfoDao.getInstance().update(infoTmp);
            }

            // Posted only after the stored user row is updated, so listeners reading the database
            // see the new path.
            EventBus.getDefault().post(new StringEvent(path));
        }
    }
}
