package com.pelnemex.host;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;

/**
 * Host side, not the app: stand-in for the phone's wallpaper service (Robolectric's own shadow of it
 * needs a class of a newer Android than this host's). The picture set is kept as the phone shows it.
 */
@Implements(WallpaperManager.class)
public class HostWallpaper {
    private static Bitmap shown;

    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
        // Crop, backup and which are ignored, unlike the platform.
        shown = BitmapFactory.decodeStream(data);
        return 1;
    }

    /** The wallpaper the phone shows, or null before one is set. */
    public static Bitmap shown() {
        return shown;
    }
}
