package com.pelnemex.phone.transfer.support;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.k;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;
import com.pelnemex.phone.transfer.ui.dialog.model.NormalDialogData;
import com.pelnemex.transfer.function.persist.PersistDataMgr;
import com.common.app.update.UpdateCallback;
import com.common.service.update.UpdateChecker;
import com.common.service.update.UpdateInfo;

class UpdateListener implements UpdateCallback {
    final UpdateManager manager;

    UpdateListener(UpdateManager m) {
        this.manager = m;
    }

    @Override
    public void onCheckStart() {

    }

    @Override
    public void onResult(int i, Object o) {
        if (i == 1) {
            manager.updateInfo = (UpdateInfo) o;
            if (!manager.manualCheck || UpdateChecker.compareVersions(PersistDataMgr.getInstance().getJumpVersion(), manager.updateInfo.version) <= 0) {
                if(!manager.manualCheck){
                    manager.startDownload();
                }else{
                    k.a builder=new k.a(manager.context,R.style.MyAlertDialogStyle);
                    builder.a(R.string.new_version);
                    builder.b(R.string.have_new_version_tips);
                    builder.a(R.string.update_right_now, new UpdateNowListener(this));
                    builder.b(R.string.next_time, new NextTimeListener(this));
                    Dialog dialog=builder.b();
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    dialog.show();
                }

                Log.d("UpdateManager", "mConfig.mVersion:" + manager.updateInfo.version);
                manager.saveLatestVersion(manager.updateInfo.version);
            }
        } else if (i == -1) {
            if(!manager.manualCheck){
                Toast.makeText(manager.context, R.string.timeout_tips, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onNoUpdate() {
        if(!manager.manualCheck){
            NormalDialogData normalData=new NormalDialogData("", manager.context.getString(R.string.is_new_version_tips), manager.context.getString(R.string.iKnow), "", true,new KnowDialogListener(this));
            NormalDialog dialog=new NormalDialog(manager.context, normalData);
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
        }
    }

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onDownloadProgress(int finishedLength, int totalLength) {
        int progressvalue = finishedLength * 100 / totalLength;
        if (progressvalue > 100) {
            progressvalue = 100;
        }
        if (progressvalue < 0) {
            progressvalue = 0;
        }
        RemoteViews contentView = new RemoteViews(manager.context.getPackageName(),
                R.layout.notification_layout);
        contentView.setProgressBar(R.id.updateProgress, 100, progressvalue, false);
        contentView.setTextViewText(R.id.down_title, manager.appName+manager.updateInfo.version);
        contentView.setTextViewText(R.id.down_rate,progressvalue+"%");
        manager.notification.contentView = contentView;
        manager.notificationManager.notify(manager.notificationId, manager.notification);
    }

    @Override
    public void onDownloadCancel() {

    }

    @Override
    public void onDownloadFinish() {
        // 下载完成
        String tickerText = manager.context.getString(R.string.update_complete);
        manager.notification.flags = 0x10;
        RemoteViews contentView =new RemoteViews(manager.context.getPackageName(),
                R.layout.notification_layout);
        contentView.setProgressBar(R.id.updateProgress, 100, 100, false);
        contentView.setTextViewText(R.id.down_title, manager.appName+manager.updateInfo.version);
        contentView.setTextViewText(R.id.down_rate,tickerText);
        manager.notification.contentView = contentView;
        Intent i = manager.createInstallIntent();
        PendingIntent contentIntent = PendingIntent.getActivity(manager.context, 0,
                i, 0);
        manager.notification.contentIntent = contentIntent;
        manager.notificationManager.notify(manager.notificationId, manager.notification);
        Toast.makeText(manager.context, tickerText, Toast.LENGTH_SHORT).show();
        manager.installAndRestart();
    }

    @Override
    public void onError() {
        // 下载失败显示通知栏
        manager.downloader.cancel();
        String tickerText = manager.context.getString(R.string.update_error);
        manager.notification.flags = 0x10;
        RemoteViews contentView =new RemoteViews(manager.context.getPackageName(),
                R.layout.notification_layout);
        contentView.setProgressBar(R.id.updateProgress, 0, 0, false);
        contentView.setTextViewText(R.id.down_title, manager.appName+manager.updateInfo.version);
        contentView.setTextViewText(R.id.down_rate,tickerText);
        manager.notification.contentView = contentView;
        manager.context.registerReceiver(manager.retryReceiver, new IntentFilter("REDOWN"));
        Intent intent = new Intent();
        intent.setAction("REDOWN");
        PendingIntent contentIntent = PendingIntent.getBroadcast(manager.context, 1000,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.notification.contentIntent = contentIntent;
        manager.notificationManager.notify(manager.notificationId, manager.notification);
        Toast.makeText(manager.context, manager.context.getString(R.string.update_error), Toast.LENGTH_SHORT).show();
    }
}
