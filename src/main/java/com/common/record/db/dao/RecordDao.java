/*
 * Stores and reads RecordItem rows in the SQLite file record.db at schema version 1. insert writes
 * one row and query reads matching rows in insertion order. Both open the database through
 * SQLiteOpenHelper and call close() when done, so each call opens it again. onUpgrade does
 * nothing, so a version bump keeps the existing table.
 */
package com.common.record.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.record.db.model.RecordItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps RecordItems in the SQLite table "record" (columns mimetype, data1, data2).
 */
public class RecordDao extends SQLiteOpenHelper {

    private static final String TABLE = "record";

    public RecordDao(Context context) {
        super(context, "record.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is used only for ordering in query; it is not read back into RecordItem.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, mimetype TEXT, data1 TEXT, data2 TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(RecordItem item) {
        ContentValues values = new ContentValues();
        values.put("mimetype", item.mimeType);
        values.put("data1", item.data1);
        values.put("data2", item.data2);
        try {
            // The new row id, or -1 on failure, is discarded; close() in finally runs even when
            // opening the database throws.
            getWritableDatabase().insert(TABLE, null, values);
        } finally {
            close();
        }
    }

    /**
     * selection uses "?" for each value in selectionArgs, e.g. "mimetype = ?".
     */
    public List<RecordItem> query(String selection, String[] selectionArgs) {
        List<RecordItem> list = new ArrayList<RecordItem>();
        // Ordering by _id returns rows in the order they were inserted; a null selection returns
        // every row.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"mimetype", "data1", "data2"}, selection, selectionArgs, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                RecordItem item = new RecordItem();
                // Positions 0 to 2 follow the projection array above, not the table's column
                // order.
                item.mimeType = cursor.getString(0);
                item.data1 = cursor.getString(1);
                item.data2 = cursor.getString(2);
                list.add(item);
            }
        } finally {
            cursor.close();
            close();
        }
        return list;
    }
}
