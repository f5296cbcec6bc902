/*
 * Reacts to update-service callbacks for one UpdateManager, reading and writing that manager's
 * fields directly. A found update starts downloading at once on a manual check. On an automatic
 * check it shows a dialog wired to UpdateNowListener and NextTimeListener, unless that version is
 * the stored jump version. During download a single notification under the manager's id is
 * replaced with a progress view. On finish that notification opens the install intent and
 * installation starts; on error, ReDownloadReceiver is registered so tapping the notification
 * retries.
 */
package com.pelnemex.phone.transfer.support;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.AlertDialog;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.dialog.NormalDialog;
import com.pelnemex.phone.transfer.ui.dialog.model.NormalDialogData;
import com.pelnemex.transfer.function.persist.PersistDataMgr;
import com.common.service.update.UpdateInfo;

class UpdateListener implements com.common.service.update.UpdateListener {
    final UpdateManager manager;

    UpdateListener(UpdateManager m) {
        this.manager = m;
    }

    @Override
    public void onCheckStart() {

    }

    @Override
    public void onResult(int i, Object o) {
        // Result code 1 carries the UpdateInfo as its object. Code -1 is shown to the user only on
        // a manual check, and other codes are ignored.
        if (i == 1) {
            manager.updateInfo = (UpdateInfo) o;
            // Manual checks always proceed. Automatic checks proceed only when the offered version
            // differs from the stored jump version, so a skipped version neither prompts nor
            // updates the saved latest version.
            if (!manager.autoCheck || !manager.updateInfo.version.equals(PersistDataMgr.getInstance().getJumpVersion())) {
                if(!manager.autoCheck){
                    manager.startDownload();
                }else{
                    AlertDialog.Builder builder=new AlertDialog.Builder(manager.activity,R.style.MyAlertDialogStyle);
                    builder.setTitle(R.string.new_version);
                    builder.setMessage(R.string.have_new_version_tips);
                    builder.setPositiveButton(R.string.update_right_now, new UpdateNowListener(this));
                    builder.setNegativeButton(R.string.next_time, new NextTimeListener(this));
                    Dialog dialog=builder.create();
                    dialog.show();
                }

                Log.d("UpdateManager", "mConfig.mVersion:" + manager.updateInfo.version);
                // Both branches reach this line, so the offered version is saved even before the
                // user answers the dialog.
                manager.saveLatestVersion(manager.updateInfo.version);
            }
        } else if (i == -1) {
            if(!manager.autoCheck){
                Toast.makeText(manager.context, R.string.timeout_tips, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onNoUpdate() {
        if(!manager.autoCheck){
            // Shows a dialog with a single confirm button, and KnowDialogListener lets it close.
            NormalDialogData normalData=new NormalDialogData("", manager.context.getString(R.string.is_new_version_tips), manager.context.getString(R.string.iKnow), "", true,new KnowDialogListener(this));
            NormalDialog dialog=new NormalDialog(manager.activity, normalData);
            dialog.show();
        }
    }

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onDownloadProgress(int finishedLength, int totalLength) {
        // The percentage is an integer and truncates: 512 of 2048 gives 25. Clamping keeps the bar
        // and the label between 0 and 100.
        int progressvalue = finishedLength * 100 / totalLength;
        if (progressvalue > 100) {
            progressvalue = 100;
        }
        if (progressvalue < 0) {
            progressvalue = 0;
        }
        // A fresh RemoteViews is built on every progress call and posted under the same
        // notification id. This replaces the previous notification rather than adding another.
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
        // Tapping the notification opens the install intent through an immutable PendingIntent.
        // installAndRestart then starts installation without waiting for that tap.
        Intent i = manager.createInstallIntent();
        PendingIntent contentIntent = PendingIntent.getActivity(manager.context, 0,
                i, PendingIntent.FLAG_IMMUTABLE);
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
        // A max and progress of 0 leave the bar empty for the error state.
        contentView.setProgressBar(R.id.updateProgress, 0, 0, false);
        contentView.setTextViewText(R.id.down_title, manager.appName+manager.updateInfo.version);
        contentView.setTextViewText(R.id.down_rate,tickerText);
        manager.notification.contentView = contentView;
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so only broadcasts
        // from this app reach it. Older releases take no such flag.
        if (Build.VERSION.SDK_INT >= 33) {
            manager.context.registerReceiver(manager.retryReceiver, new IntentFilter("REDOWN"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            manager.context.registerReceiver(manager.retryReceiver, new IntentFilter("REDOWN"));
        }
        Intent intent = new Intent();
        intent.setAction("REDOWN");
        // Tapping the notification sends the "REDOWN" broadcast that retryReceiver listens for.
        // FLAG_UPDATE_CURRENT refreshes an existing PendingIntent with request code 1000 instead
        // of creating another.
        PendingIntent contentIntent = PendingIntent.getBroadcast(manager.context, 1000,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notification.contentIntent = contentIntent;
        manager.notificationManager.notify(manager.notificationId, manager.notification);
        Toast.makeText(manager.context, manager.context.getString(R.string.update_error), Toast.LENGTH_SHORT).show();
    }
}
