/*
 * Shows task details through FileDelegate and loads their data off the main thread. When an intent
 * is present, onCreate attaches DetailTaskClickListener, shows the loading layout and starts a
 * thread running LoadTaskDataRunnable. The handler field holds a DetailTaskHandler bound to this
 * activity. getVideoDuration and getAudioDuration look up a file's duration in MediaStore by its
 * path.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.pelnemex.phone.transfer.ui.delegate.FileDelegate;
import com.pelnemex.transfer.function.db.bean.DownloadInfo;

import java.util.List;

/**
 * 任务详情界面
 */
public class DetailTaskActivity extends BaseListenActivity<FileDelegate> {
    private final String logTag = "DetailTaskActivity";
    List<String> filePaths;
    List<DownloadInfo> downloadInfos;
    int pendingCount;

    int totalCount;
    com.pelnemex.mvpframe.callback.Callback<View> viewListener = new DetailTaskClickListener(this);

    private final int defaultType = 1;

    @Override
    protected Class<FileDelegate> getDelegateClass() {
        return FileDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Without an intent, no listener is set, nothing is loaded and the loading layout keeps
        // its default visibility.
        if (intent != null) {
            viewDelegate.setListener(viewListener);
            viewDelegate.loadingLayout.setVisibility(View.VISIBLE);
            startLoadingDurations();
        }
    }

    /**
     * Initialised as a field, so it already exists before onCreate starts the loading thread.
     */
    Handler handler = new DetailTaskHandler(this);

    private void startLoadingDurations() {
        new Thread(new LoadTaskDataRunnable(this)).start();
    }

    /**
     * Queries the external video table for rows whose DATA column equals the path, and reads
     * DURATION from the first row. No cursor or no matching row gives 0. getAudioDuration follows
     * the same steps on the audio table.
     */
    long getVideoDuration(String path) {
        ContentResolver cr = getContentResolver();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Video.Media.DURATION};
        String selection = MediaStore.Video.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{path};
        String sortOrder = null;
        // The path goes in as a selection argument for the "?" placeholder instead of being pasted
        // into the selection text.
        Cursor cursor = cr.query(uri, projection, selection, selectionArgs, sortOrder);
        long duration = 0;
        if (cursor != null) {
            Log.d(logTag, "getVideoDurationByPath cursor != null");
            if (cursor.moveToFirst()) {
                duration = cursor.getLong(0);
            }
            // Closed whether or not a row was found; when the query returns null there is nothing
            // to close.
            cursor.close();
        }
        Log.d(logTag, "getVideoDurationByPath duration:" + duration);
        return duration;
    }

    long getAudioDuration(String path) {
        ContentResolver cr = getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Audio.Media.DURATION};
        String selection = MediaStore.Audio.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{path};
        String sortOrder = null;
        Cursor cursor = cr.query(uri, projection, selection, selectionArgs, sortOrder);
        long duration = 0;
        if (cursor != null) {
            Log.d(logTag, "getAudioDurationByPath cursor != null");
            if (cursor.moveToFirst()) {
                duration = cursor.getLong(0);
            }
            cursor.close();
        }
        Log.d(logTag, "getAudioDurationByPath duration:" + duration);
        return duration;
    }
}
