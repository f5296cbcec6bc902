package com.pelnemex.audioplayer.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelnemex.bitmap.BitmapUtils;

import java.util.Locale;

/**
 * Time and artwork helpers for the player screens.
 */
public class AudioUtil {

    /**
     * Formats milliseconds as mm:ss, e.g. 125000 gives "02:05"; minutes go past 59 for long
     * tracks.
     */
    public static String formatTime(long millis) {
        // Leftover milliseconds are dropped, so 125999 also gives "02:05". Negative input gives
        // signed fields, e.g. -5000 gives "00:-5".
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The album's art from the media store, or defaultArtwork when the album has none.
     */
    public static Bitmap getArtwork(Context context, long albumId, Bitmap defaultArtwork) {
        Bitmap artwork = BitmapUtils.getAlbumArt(context, albumId);
        return artwork != null ? artwork : defaultArtwork;
    }
}
