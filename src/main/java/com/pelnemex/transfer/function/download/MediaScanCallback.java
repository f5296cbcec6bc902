/*
 * Receives the media scanner's completion callback for one downloaded item, reads the scanned row
 * back through the content resolver, turns it into a MediaFile and posts it with the item's file
 * type on the default EventBus. The owning TransferInfoManager supplies the context, the log tag
 * and a shared pendingPaths set. A path recorded in that set is not handled again. The
 * DownloadInfo given at construction decides which reader converts the row.
 */
package com.pelnemex.transfer.function.download;

import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.pelnemex.transfer.function.db.bean.DownloadInfo;
import com.pelnemex.transfer.function.event.TypedMessage;
import com.app.data.access.provider.AudioProvider;
import com.app.data.access.provider.DocumentDao;
import com.app.data.access.provider.ImageDao;
import com.app.data.access.provider.VideoQuery;
import com.velraria.data.model.ImageFile;
import com.velraria.data.model.MediaFile;

import org.greenrobot.eventbus.EventBus;

class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener {
    final DownloadInfo info;
    final TransferInfoManager owner;

    MediaScanCallback(final TransferInfoManager owner, final DownloadInfo info) {
        this.info = info;
        this.owner = owner;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d(this.owner.tag, "onScanCompleted uri:" + uri);
        if (uri == null) {
            return;
        }
        // The path is recorded before querying, so a repeated callback for the same file is
        // skipped even when the first query gave no cursor or no row.
        if (this.owner.pendingPaths.contains(path)) {
            return;
        }
        this.owner.pendingPaths.add(path);
        Cursor query = this.owner.context.getContentResolver().query(uri, null, null, null, null);
        if (query != null) {
            if (query.moveToFirst() && query.getCount() > 0) {
                MediaFile mediaFile = null;
                // Type 0 goes through the video reader, except .mov paths, which are read as
                // documents and converted by TransferInfoManager.toMediaFile. Type 1 reads an
                // image and stores its bucket_id column in extra. Type 2 reads audio, and any
                // other type reads a document.
                switch (this.info.getFileType()) {
                    case 0:
                        if (path.toLowerCase().endsWith(".mov")) {
                            mediaFile = TransferInfoManager.toMediaFile(this.owner, new DocumentDao(this.owner.context, false).toDocument(query));
                            break;
                        }
                        mediaFile = new VideoQuery(this.owner.context, false).readVideo(query);
                        break;
                    case 1:
                        mediaFile = new ImageDao(this.owner.context, false).toImage(query);
                        ((ImageFile) mediaFile).extra = query.getString(query.getColumnIndex("bucket_id"));
                        break;
                    case 2:
                        mediaFile = new AudioProvider(this.owner.context, false).fromCursor2(query);
                        break;
                    default:
                        mediaFile = new DocumentDao(this.owner.context, false).toDocument(query);
                        break;
                }
                EventBus.getDefault().post(new TypedMessage(this.info.getFileType(), mediaFile));
            }
            // The cursor is closed whether or not a row was found.
            query.close();
        }
    }
}
