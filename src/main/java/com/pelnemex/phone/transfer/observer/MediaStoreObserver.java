package com.pelnemex.phone.transfer.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.app.data.access.provider.DocumentDao;
import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.phone.transfer.event.RefreshEvent;
import com.pelnemex.phone.transfer.ui.activity.HomeActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Watches the media store. On each change the photo, video, document and music counts are taken
 * on a pool thread and posted as a RefreshEvent from the handler's thread, so Home can refresh
 * the pages whose counts no longer match.
 */
public class MediaStoreObserver extends ContentObserver {

    private final Handler handler;
    private final Context context;

    public MediaStoreObserver(Handler handler, HomeActivity activity) {
        super(handler);
        this.handler = handler;
        // Only the application context is kept, so the observer does not hold Home alive.
        this.context = activity.getApplicationContext();
    }

    @Override
    public void onChange(boolean selfChange) {
        // Queries run on the pool, not the handler's thread; every change starts its own count.
        ExecutorManager.getLargePool().execute(() -> {
            final RefreshEvent event = new RefreshEvent();
            event.photoCount = count(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
            event.videoCount = count(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
            // Only rows flagged as music count, not every audio file.
            event.musicCount = count(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.IS_MUSIC + " != 0");
            // Element 0 of statByTypes(null) is taken as the document count and narrowed to int.
            event.docCount = (int) new DocumentDao(context, false).statByTypes(null)[0];
            // Posted through the handler so subscribers get the event on its thread with all four
            // counts set.
            handler.post(() -> EventBus.getDefault().post(event));
        });
    }

    private int count(Uri uri, String selection) {
        Cursor cursor = null;
        try {
            // Only _ID is asked for, since just the row count is used.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID}, selection, null, null);
            // A null cursor, like any query failure, counts as 0.
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
