package com.pelnemex.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Host side, not the app: the common part of the stand-ins for the phone's own stores (contacts,
 * messages, call log), which Robolectric lacks. Each keeps its tables in one in-memory SQLite database.
 * Selections and sort orders go into the SQL as the platform's providers put them: the selection in
 * brackets, so "x) GROUP BY (y" groups, and a sort order may end in "limit n offset m".
 */
abstract class SqlProvider extends ContentProvider {
    private final String[] schema;
    SQLiteOpenHelper helper;

    SqlProvider(String... schema) {
        this.schema = schema;
    }

    /**
     * What a path names: [0] the table (or a sub-query, read only), [1] the condition the path adds
     * (or null), [2] the row id at its end (or null).
     */
    abstract String[] target(Uri uri);

    @Override
    public boolean onCreate() {
        // The null name keeps the database in memory, so each run starts empty, unlike the phone's
        // stores, which persist.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : schema) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The WHERE clause (with its keyword) for a path and a selection, or "" when there is none. */
    static String where(String[] target, String selection) {
        String where = target[1];
        if (!TextUtils.isEmpty(selection)) {
            where = (where == null ? "" : where + " AND ") + "(" + selection + ")";
        }
        if (target[2] != null) {
            where = (where == null ? "" : where + " AND ") + "_id=" + Long.parseLong(target[2]);
        }
        return where == null ? "" : " WHERE " + where;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] target = target(uri);
        String columns = projection == null ? "*" : TextUtils.join(",", projection);
        String sql = "SELECT " + columns + " FROM " + target[0] + where(target, selection)
                + (TextUtils.isEmpty(sortOrder) ? "" : " ORDER BY " + sortOrder);
        Cursor cursor = helper.getReadableDatabase().rawQuery(sql, selectionArgs);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, where the platform's stores give each path's MIME type.
        return null;
    }

    /** Inserts the row into the path's table and answers the path with the new row's id. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(target(uri)[0], "_id", values);
        Uri row = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] target = target(uri);
        int rows = helper.getWritableDatabase().delete(target[0],
                where(target, selection).replaceFirst("^ WHERE ", ""), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] target = target(uri);
        int rows = helper.getWritableDatabase().update(target[0], values,
                where(target, selection).replaceFirst("^ WHERE ", ""), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }
}
