package com.app.data.access.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Common base of the content-provider readers: queries go to contentUri through the context's
 * ContentResolver. Subclasses turn rows into items with either hook pair, toValues/fromCursor or
 * toContentValues/readItem (plus toList); each pair falls back on the other.
 */
public abstract class BaseProvider {

    protected Context context;
    protected Uri contentUri;

    public BaseProvider(Context context) {
        this.context = context;
    }

    public void setUri(Uri uri) {
        this.contentUri = uri;
    }

    /**
     * The caller owns the returned cursor and must close it. It may be null when the resolver
     * gives none.
     */
    public Cursor queryCursor(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Null when the query gives no cursor. The element type is whatever readItem returns.
     */
    public List queryList(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return toList(queryCursor(contentUri, projection, selection, selectionArgs, sortOrder));
    }

    public List queryAll(String sortOrder) {
        return queryList(null, null, null, sortOrder);
    }

    /** Reads the first row and closes the cursor; null when there is none. */
    public Object getFirst(Cursor cursor) {
        Object item = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // The finally block closes the cursor even if readItem throws.
                    item = readItem(cursor);
                }
            } finally {
                closeCursor(cursor);
            }
        }
        return item;
    }

    public void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Sends whatever toContentValues returns. With neither toValues nor toContentValues
     * overridden, that is null.
     */
    public Uri insert(Object item) throws SQLException {
        return context.getContentResolver().insert(contentUri, toContentValues(item));
    }

    public ContentValues toValues(Object item) {
        return null;
    }

    /**
     * With neither fromCursor nor readItem overridden, every row reads as null and toList returns
     * an empty list.
     */
    public Object fromCursor(Cursor cursor) {
        return null;
    }

    public ContentValues toContentValues(Object item) {
        return toValues(item);
    }

    public Object readItem(Cursor cursor) {
        return fromCursor(cursor);
    }

    /** Reads every row and closes the cursor; null when the query gave no cursor. */
    public List toList(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        List<Object> list = new ArrayList<>();
        try {
            // A fresh cursor sits before the first row, so moveToNext visits every row from the
            // first.
            while (cursor.moveToNext()) {
                Object item = readItem(cursor);
                // Rows read as null are left out, so a subclass can skip a row by returning null.
                if (item != null) {
                    list.add(item);
                }
            }
        } finally {
            closeCursor(cursor);
        }
        return list;
    }
}
