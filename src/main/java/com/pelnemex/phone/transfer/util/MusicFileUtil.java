package com.pelnemex.phone.transfer.util;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pelnemex.audioplayer.model.MusicInfo;

import java.io.File;

/**
 * Builds a MusicInfo for one audio file from its own tags, for playing a received file.
 */
public class MusicFileUtil {

    /**
     * Title, artist and length come from the file's tags (the title falls back to the file name);
     * id and album come from the media store when it lists the file. Returns null when the file
     * cannot be read as audio.
     */
    public static MusicInfo getMusicInfo(Context context, String path) {
        File file = new File(path);
        // Directories and missing paths give null before a retriever is made.
        if (!file.isFile()) {
            return null;
        }
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.path = path;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws for files that are not media, and parseLong throws for a
            // non-numeric duration. Both cases give null.
            retriever.setDataSource(path);
            musicInfo.title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            musicInfo.artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                musicInfo.duration = Long.parseLong(duration);
            }
        } catch (Exception e) {
            return null;
        } finally {
            try {
                // This runs on the null return too. Release errors are ignored so they cannot
                // replace the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (TextUtils.isEmpty(musicInfo.title)) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            // dot > 0 keeps a name like ".mp3" whole instead of giving an empty title; "song.mp3"
            // gives "song".
            musicInfo.title = dot > 0 ? name.substring(0, dot) : name;
        }
        if (TextUtils.isEmpty(musicInfo.artist)) {
            musicInfo.artist = "<unknown>";
        }
        // The row is matched by full path. If the store has no row, id and albumId keep their
        // defaults.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID},
                MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                musicInfo.id = cursor.getInt(0);
                musicInfo.albumId = cursor.getLong(1);
            }
            cursor.close();
        }
        return musicInfo;
    }
}
