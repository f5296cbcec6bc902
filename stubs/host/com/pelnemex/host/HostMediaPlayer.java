package com.pelnemex.host;

import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Host side, not the app: Robolectric's media player is a shadow that must be told each track's length.
 * This tells it, read from the audio file itself ({@link MediaFacts}), for a path, a file Uri or a media
 * store Uri, so that playback, position and the end of a track run through the app's code.
 */
class HostMediaPlayer {
    static void register() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            File file = file(ReflectionHelpers.getField(source, "dataSource"));
            if (file == null || !file.isFile()) {
                return null;
            }
            // Preparing takes no time here (delay 0), unlike a real player.
            return new ShadowMediaPlayer.MediaInfo((int) MediaFacts.read(file).duration, 0);
        });
    }

    private static File file(String name) {
        if (name == null) {
            return null;
        }
        if (name.startsWith("android.resource:")) {
            // A sound the app ships (res/raw): read from a copy under its own file name.
            android.util.TypedValue value = new android.util.TypedValue();
            int id = Integer.parseInt(Uri.parse(name).getLastPathSegment());
            RuntimeEnvironment.getApplication().getResources().getValue(id, value, true);
            File copy = new File(RuntimeEnvironment.getApplication().getCacheDir(), new File(value.string.toString()).getName());
            try (java.io.InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id)) {
                java.nio.file.Files.copy(in, copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } catch (java.io.IOException e) {
                return null;
            }
            return copy;
        }
        if (!name.startsWith("content:")) {
            return new File(name.startsWith("file:") ? Uri.parse(name).getPath() : name);
        }
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse(name), new String[]{"_data"}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? new File(cursor.getString(0)) : null;
        }
    }
}
