/*
 * Loads one transfer task's files into the detail activity, plus their durations for audio and
 * video. It then sends message 1 so DetailTaskHandler builds the list.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.util.Log;

import com.pelnemex.phone.transfer.util.DateFormatUtils;
import com.pelnemex.transfer.function.db.dao.DownloadInfoDao;

import java.util.ArrayList;

class LoadTaskDataRunnable implements Runnable{

    final DetailTaskActivity activity;

    LoadTaskDataRunnable(DetailTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // pendingCount holds the file type, 12 if the extra is absent; totalCount holds the task
        // id, -1 if absent.
        activity.pendingCount = activity.getIntent().getIntExtra("FileType", 12);
        activity.totalCount = activity.getIntent().getIntExtra("ID", -1);

        activity.downloadInfos = DownloadInfoDao.getInstance().queryByTaskId(activity.totalCount);

        Log.d("DetailTaskActivity", "TID:" + activity.totalCount + "fileList:" + activity.downloadInfos.size() + "FileType:" + activity.pendingCount);

        // For media file types, collect each file's duration as display text
        if (activity.pendingCount == 2) {
            // There is one "HH:mm:ss" entry per file, in downloadInfos order, so the adapter can
            // pair them by index.
            activity.filePaths = new ArrayList<>();
            for (int i = 0; i < activity.downloadInfos.size(); i++) {
                String time = DateFormatUtils.format(activity.getAudioDuration(activity.downloadInfos.get(i).getSavePath()), "HH:mm:ss");
                activity.filePaths.add(time);
            }

        } else if (activity.pendingCount == 0) {
            activity.filePaths = new ArrayList<>();
            for (int i = 0; i < activity.downloadInfos.size(); i++) {
                String time = DateFormatUtils.format(activity.getVideoDuration(activity.downloadInfos.get(i).getSavePath()), "HH:mm:ss");
                activity.filePaths.add(time);
            }
        }

        // The message is sent last, so the handler sees the fields already filled.
        activity.handler.sendEmptyMessage(1);
    }


}
