/*
 * Lists and looks up audio rows of the MediaStore volume picked in the constructor, turning each
 * row into an AudioItem. Every query goes through BaseProvider: queryList and getFirst run
 * queryCursor on contentUri or a given uri, call back into fromCursor for each row, and close the
 * cursor. The musicOnly flag is shared by count, getPage and getAll through selection(), so
 * setMusicOnly must come before those calls to take effect.
 */
package com.app.data.access.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.velraria.data.model.AudioItem;

import java.io.File;
import java.util.List;

/**
 * Reads audio rows of MediaStore.Audio (internal or external volume) into AudioItem.
 */
public class AudioProvider extends BaseProvider {

    /**
     * Newest modification first; getPage and getRingtones append " limit N offset M" to this
     * clause, so offset 40 with limit 20 gives rows 41 to 60.
     */
    private static final String sortOrder = MediaStore.Audio.Media.DATE_MODIFIED + " desc";

    // When set, only rows the scanner marked as music are listed.
    private boolean musicOnly = true;

    public AudioProvider(Context context, boolean useInternal) {
        super(context);
        setUri(useInternal ? MediaStore.Audio.Media.INTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
    }

    public void setMusicOnly(boolean musicOnly) {
        this.musicOnly = musicOnly;
    }

    private String selection() {
        // A null selection applies no filter, so turning musicOnly off lists every audio row of
        // the volume.
        return musicOnly ? MediaStore.Audio.Media.IS_MUSIC + " != 0" : null;
    }

    public int count() {
        // Only _ID is projected because just the row count is needed; a null cursor from the
        // resolver counts as 0.
        Cursor cursor = queryCursor(contentUri, new String[]{MediaStore.Audio.Media._ID}, selection(), null, null);
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        closeCursor(cursor);
        return count;
    }

    public List<AudioItem> getPage(int offset, int limit) {
        return queryList(null, selection(), null, sortOrder + " limit " + limit + " offset " + offset);
    }

    public List<AudioItem> getRingtones(int offset, int limit) {
        // Ringtones are filtered by IS_RINGTONE alone; the musicOnly flag does not apply here.
        return queryList(null, MediaStore.Audio.Media.IS_RINGTONE + " != 0", null,
                sortOrder + " limit " + limit + " offset " + offset);
    }

    public List<AudioItem> getAll() {
        return queryList(null, selection(), null, sortOrder);
    }

    public AudioItem getByPath(String path) {
        // Matches the DATA column exactly through a bound argument; getFirst returns null when no
        // row matches or the cursor is null.
        return (AudioItem) getFirst(queryCursor(contentUri, null, MediaStore.Audio.Media.DATA + " = ?", new String[]{path}, null));
    }

    public AudioItem getByUri(Uri uri) {
        // Queries the given uri itself rather than contentUri.
        return (AudioItem) getFirst(queryCursor(uri, null, null, null, null));
    }

    @Override
    public Object fromCursor(Cursor cursor) {
        // BaseProvider.readItem calls this for each row, from both toList and getFirst.
        return fromCursor2(cursor);
    }

    public AudioItem fromCursor2(Cursor cursor) {
        AudioItem audio = new AudioItem();
        // getColumnIndexOrThrow throws when a column is absent; every caller here passes a null
        // projection, so all columns are present.
        audio.mediaId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
        audio.showName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
        audio.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
        audio.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
        audio.modifiedDate = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED));
        audio.addedDate = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED));
        audio.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
        audio.albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
        audio.albumName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
        audio.artistId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID));
        audio.artistName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));

        // As in the other readers, a missing file is reported as not existing and not deletable.
        audio.path = audio.path == null ? "" : audio.path;
        // A null DATA was turned into an empty path above, so File never receives null; canDelete
        // needs the file to both exist and be writable.
        File f = new File(audio.path);
        audio.exists = f.exists();
        audio.canDelete = audio.exists && f.canWrite();
        return audio;
    }
}
