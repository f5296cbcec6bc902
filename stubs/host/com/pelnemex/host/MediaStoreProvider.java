package com.pelnemex.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Host side, not the app: stand-in for the phone's media store (authority "media"), which Robolectric
 * lacks. One SQLite table of files, seen through the paths the app uses (images, video, audio, file,
 * audio albums, each under external or internal). Selections and sort orders go into the SQL as the
 * platform's provider puts them: the selection in brackets, so "x) GROUP BY (y" groups, and a sort order
 * may end in "limit n offset m".
 */
public class MediaStoreProvider extends ContentProvider {
    static final int NONE = 0, IMAGE = 1, AUDIO = 2, VIDEO = 3;
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume TEXT, media_type INTEGER,"
                        + " _data TEXT, _display_name TEXT, title TEXT, _size INTEGER, mime_type TEXT,"
                        + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER, bucket_id TEXT,"
                        + " bucket_display_name TEXT, parent INTEGER, width INTEGER, height INTEGER, orientation INTEGER,"
                        + " duration INTEGER, artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, album_key TEXT,"
                        + " year INTEGER, track INTEGER, is_music INTEGER, is_ringtone INTEGER, is_alarm INTEGER,"
                        + " is_notification INTEGER, is_podcast INTEGER, description TEXT, resolution TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The table (a sub-query) that a path names, and the id at its end if any. */
    private String[] target(Uri uri) {
        List<String> parts = uri.getPathSegments();
        String volume = parts.isEmpty() ? "external" : parts.get(0);
        String kind = parts.size() > 1 ? parts.get(1) : "file";
        String where = "volume='" + ("internal".equals(volume) ? "internal" : "external") + "'";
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
                    return new String[]{table, parts.size() > 3 ? parts.get(3) : null};
                }
                break;
            default:
                id = parts.size() > 2 ? parts.get(2) : null;
        }
        if (parts.size() > 3 && parts.get(2).equals("media")) {
            id = parts.get(3);
        }
        return new String[]{"(SELECT * FROM files WHERE " + where + ")", id};
    }

    private static String where(String selection, String id) {
        String where = TextUtils.isEmpty(selection) ? null : "(" + selection + ")";
        if (id != null) {
            where = (where == null ? "" : where + " AND ") + "_id=" + Long.parseLong(id);
        }
        return where;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] target = target(uri);
        String columns = projection == null ? "*" : TextUtils.join(",", projection);
        String where = where(selection, target[1]);
        String sql = "SELECT " + columns + " FROM " + target[0] + (where == null ? "" : " WHERE " + where)
                + (TextUtils.isEmpty(sortOrder) ? "" : " ORDER BY " + sortOrder);
        Cursor cursor = helper.getReadableDatabase().rawQuery(sql, selectionArgs);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        List<String> parts = uri.getPathSegments();
        row.put("volume", parts.isEmpty() ? "external" : parts.get(0));
        if (!row.containsKey("media_type")) {
            String kind = parts.size() > 1 ? parts.get(1) : "";
            row.put("media_type", kind.equals("images") ? IMAGE : kind.equals("audio") ? AUDIO : kind.equals("video") ? VIDEO : NONE);
        }
        long id = helper.getWritableDatabase().insert("files", null, row);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] target = target(uri);
        String where = where(selection, target[1]);
        int rows = helper.getWritableDatabase().delete("files",
                "_id IN (SELECT _id FROM " + target[0] + (where == null ? "" : " WHERE " + where) + ")", selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] target = target(uri);
        String where = where(selection, target[1]);
        int rows = helper.getWritableDatabase().update("files", values,
                "_id IN (SELECT _id FROM " + target[0] + (where == null ? "" : " WHERE " + where) + ")", selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }
}
