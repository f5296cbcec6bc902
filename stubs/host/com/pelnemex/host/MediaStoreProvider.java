package com.pelnemex.host;

import android.content.ContentValues;
import android.net.Uri;

import java.util.List;

/**
 * Host side, not the app: stand-in for the phone's media store (authority "media"), which Robolectric
 * lacks (its own fake refuses the file paths the app writes). One SQLite table of files, seen through the
 * paths the app uses (images, video, audio, file, audio albums, each under external or internal).
 */
public class MediaStoreProvider extends SqlProvider {
    static final int NONE = 0, IMAGE = 1, AUDIO = 2, VIDEO = 3;

    public MediaStoreProvider() {
        super("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume TEXT, media_type INTEGER,"
                + " _data TEXT, _display_name TEXT, title TEXT, _size INTEGER, mime_type TEXT,"
                + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER, bucket_id TEXT,"
                + " bucket_display_name TEXT, parent INTEGER, width INTEGER, height INTEGER, orientation INTEGER,"
                + " duration INTEGER, artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, album_key TEXT,"
                + " year INTEGER, track INTEGER, is_music INTEGER, is_ringtone INTEGER, is_alarm INTEGER,"
                + " is_notification INTEGER, is_podcast INTEGER, description TEXT, resolution TEXT)");
    }

    @Override
    String[] target(Uri uri) {
        List<String> parts = uri.getPathSegments();
        String kind = parts.size() > 1 ? parts.get(1) : "file";
        String where = "volume='" + volume(uri) + "'";
        String id = null;
        switch (kind) {
            case "images":
                where += " AND media_type=" + IMAGE;
                break;
            case "video":
                where += " AND media_type=" + VIDEO;
                break;
            case "audio":
                where += " AND media_type=" + AUDIO;
                if (parts.size() > 2 && parts.get(2).equals("albums")) {
                    String table = "(SELECT album_id AS _id, album_id, album, artist, album_key,"
                            + " COUNT(*) AS numsongs, NULL AS album_art FROM files WHERE " + where + " GROUP BY album_id)";
                    return new String[]{table, null, parts.size() > 3 ? parts.get(3) : null};
                }
                break;
            default:
                id = parts.size() > 2 ? parts.get(2) : null;
        }
        if (parts.size() > 3 && parts.get(2).equals("media")) {
            id = parts.get(3);
        }
        return new String[]{"files", where, id};
    }

    private static String volume(Uri uri) {
        List<String> parts = uri.getPathSegments();
        // Any volume but internal counts as external here; the platform keeps named volumes such
        // as external_primary apart.
        return !parts.isEmpty() && parts.get(0).equals("internal") ? "internal" : "external";
    }

    /** A row inserted through a kind's path is of that kind, and on that path's volume. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("volume", volume(uri));
        if (!row.containsKey("media_type")) {
            List<String> parts = uri.getPathSegments();
            String kind = parts.size() > 1 ? parts.get(1) : "";
            // The kind comes from the path alone, where the platform's media store derives
            // media_type from the MIME type.
            row.put("media_type", kind.equals("images") ? IMAGE : kind.equals("audio") ? AUDIO : kind.equals("video") ? VIDEO : NONE);
        }
        Uri inserted = super.insert(uri, row);
        // As the platform's media store does, observers of the whole collection hear of it too.
        getContext().getContentResolver().notifyChange(uri, null);
        return inserted;
    }
}
