/*
 * Loads images and audio from the device media store through one lazily created singleton, which
 * keeps a single ImageDao and a single AudioProvider and reuses them across calls. Each getter
 * first points the reused query object at internal or external storage (every public method here
 * asks for external). It then either pages through results 200 rows at a time, newest-modified
 * first, or returns the full list. Audio pages are built row by row from a raw cursor so that a
 * non-empty title can replace each item's display name.
 */
package com.pelnemex.phone.transfer.support;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.app.data.access.provider.AudioProvider;
import com.app.data.access.provider.ImageDao;
import com.velraria.data.model.AudioItem;
import com.velraria.data.model.ImageFile;

import java.util.ArrayList;
import java.util.List;

public class MediaLoader {

    private ImageDao imageQuery;
    private AudioProvider audioQuery;

    private MediaLoader() {
    }

    private static class Holder {
        public static final MediaLoader INSTANCE = new MediaLoader();
    }

    public static MediaLoader getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Creates the DAO on first use with the given context. Later calls keep that first context and
     * only switch the storage choice.
     */
    private ImageDao getImageQuery(Context context, boolean internalStorage) {
        if (null == imageQuery) {
            imageQuery = new ImageDao(context, internalStorage);
        } else {
            imageQuery.useInternalStorage(internalStorage);
        }
        return imageQuery;
    }

    /**
     * On reuse the provider is re-pointed by URI: internal storage maps to INTERNAL_CONTENT_URI,
     * otherwise EXTERNAL_CONTENT_URI.
     */
    private AudioProvider getAudioQuery(Context context, boolean internalStorage) {
        if (null == audioQuery) {
            audioQuery = new AudioProvider(context, internalStorage);
        } else {
            audioQuery.setUri(internalStorage ? MediaStore.Audio.Media.INTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        }
        return audioQuery;
    }

    /**
     * The limit and offset ride on the sort-order string passed to the query, and index is a row
     * offset, not a page number. For example, index 400 gives "... desc limit 200 offset 400",
     * which returns rows 401 to 600.
     */
    private final String pageSortOrder = MediaStore.Video.Media.DATE_MODIFIED + " desc limit 200 offset %s";

    public List<ImageFile> getImagePage(Context context, int index) {
        List<ImageFile> list;
        String sortOrder = pageSortOrder.replace("%s", index + "");
        list = getImageQuery(context, false).queryList(null, null, null, sortOrder);
        return list;
    }

    public List<AudioItem> getAudioPage(Context context, int index) {
        String sortOrder = pageSortOrder.replace("%s", index + "");

        List<AudioItem> list = new ArrayList<>();
        Cursor cursor = getAudioQuery(context, false).queryCursor(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, sortOrder);
        // A null cursor yields an empty list. Otherwise every row is read and the cursor is closed
        // before returning.
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                do {
                    AudioItem oneVideo = getAudioQuery(context, false).fromCursor2(cursor);
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    if (!TextUtils.isEmpty(title)) {
                        oneVideo.showName = title;
                    }
                    list.add(oneVideo);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return list;
    }

    public List<ImageFile> getImages(Context context) {
        return getImageQuery(context, false).listImages();
    }

    public List<AudioItem> getAudios(Context context) {
        return getAudioQuery(context, false).getAll();
    }
}
