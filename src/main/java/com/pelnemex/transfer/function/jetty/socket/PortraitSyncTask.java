/*
 * Refreshes a peer's locally cached portrait and display name. It builds a local path from the
 * peer's unique id and the remote portrait's suffix. It downloads from the peer's host and port
 * only when that file is missing, no MD5 is known, or the file's MD5 differs. It then saves
 * portrait, MD5 and name into the stored record and posts events.
 */
package com.pelnemex.transfer.function.jetty.socket;

import android.text.TextUtils;

import com.pelnemex.transfer.function.connect.DeviceDetail;
import com.pelnemex.transfer.function.connect.StatusEvent;
import com.pelnemex.transfer.function.db.dao.UserInfoDao;
import com.pelnemex.transfer.function.db.bean.UserInfo;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.pelnemex.transfer.function.download.DownloadManager;
import com.pelnemex.transfer.function.event.StringEvent;
import com.pelnemex.transfer.function.util.Md5Util;
import com.pelnemex.transfer.function.util.StorageUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

class PortraitSyncTask implements Runnable {
    final ChannelListener listener;

    final UserInfo userInfo;

    PortraitSyncTask(ChannelListener listener, UserInfo userInfo) {
        this.listener = listener;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        String strHeaderPath = userInfo.getPortrait();
        boolean isDown = false;
        String localHeaderPath = "";
        if (!TextUtils.isEmpty(strHeaderPath)) {
            //通过这个位置的点来进行窃取后缀就好了
            int pos = strHeaderPath.lastIndexOf(".");
            // With no dot, pos 0 makes the whole remote path the suffix; for "a/b.png", pos is 3
            // and the suffix is ".png".
            if (pos < 0) {
                pos = 0;
            }
            localHeaderPath = StorageUtil.portraitDirPath + File.separator + userInfo.getUniqueId() + strHeaderPath.substring(pos);
            File file = new File(localHeaderPath);
            // An empty MD5 from the peer forces a download even when the file exists.
            if ((!file.exists()) || (TextUtils.isEmpty(userInfo.getMd5())) || (!Md5Util.fileMd5(localHeaderPath).equals(userInfo.getMd5()))) {
                isDown = true;
            }
        }
        //通过这个来下载文件
        if (isDown) {
            DeviceDetail deviceDetail = ConnectedDeviceManager.getInstance().getDevice(userInfo.getUniqueId());
            // a peer gone meanwhile has no address to fetch from
            isDown = deviceDetail != null && DownloadManager.getInstance().downloadFile(localHeaderPath, userInfo.getPortrait(), "http://" + deviceDetail.ip + ":" + deviceDetail.port);
        }
        // The record is reloaded, so the save keeps its other stored fields.
        UserInfo nowUserInfo = UserInfoDao.getInstance().findByUniqueId(userInfo.getUniqueId());
        // On a failed or skipped download, the stored portrait and MD5 stay as they were.
        if (isDown) {
            nowUserInfo.setPortrait(localHeaderPath);
            nowUserInfo.setMd5(Md5Util.fileMd5(localHeaderPath));
            EventBus.getDefault().post(new StringEvent(localHeaderPath));
        }
        //设备数据的更新
        nowUserInfo.setShowName(userInfo.getShowName());
        //设备名称的更新操作
        UserInfoDao.getInstance().save(nowUserInfo);
        // This event is posted whether or not the portrait changed.
        StatusEvent event = new StatusEvent();
        event.type = 4101;
        EventBus.getDefault().post(event);
    }
}
