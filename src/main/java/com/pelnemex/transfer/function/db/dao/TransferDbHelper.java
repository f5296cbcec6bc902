/*
 * Opens the one SQLite file shared by the DAOs in this package and creates its three tables on
 * first open. Every DAO call goes through db(), which returns the helper's writable database. The
 * helper is built lazily from the application context on first use.
 */
package com.pelnemex.transfer.function.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelnemex.transfer.function.TransferApp;

/**
 * The transfer database: tasks, their files and the devices seen.
 */
class TransferDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "transfer.db";
    /**
     * onCreate only runs when the file does not yet exist, so a schema change reaches installed
     * databases only through onUpgrade with a higher version.
     */
    private static final int DB_VERSION = 1;

    private TransferDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    private static class Holder {
        static final TransferDbHelper INSTANCE = new TransferDbHelper(TransferApp.getContext());
    }

    static SQLiteDatabase db() {
        // The helper opens the database once and hands back the same open instance on later calls.
        return Holder.INSTANCE.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE taskinfo (id INTEGER PRIMARY KEY AUTOINCREMENT, taskid TEXT, uniqueid TEXT,"
                + " taskname TEXT, firstpath TEXT, filetype INTEGER, filecount INTEGER, downloadedcount INTEGER,"
                + " downstatue INTEGER, transfertype INTEGER, totalsize INTEGER, downloadedsize INTEGER,"
                + " createtime INTEGER, finishtime INTEGER)");
        // taskinfo_id holds the task's row id with no foreign key, so TaskInfoDao.delete removes
        // the file rows itself.
        db.execSQL("CREATE TABLE downloadinfo (id INTEGER PRIMARY KEY AUTOINCREMENT, taskinfo_id INTEGER,"
                + " downloadurl TEXT, downloadpath TEXT, savepath TEXT, filename TEXT, filesize INTEGER,"
                + " hasdownsize INTEGER, finishtime INTEGER, createtime INTEGER, downstate INTEGER, filetype INTEGER)");
        // uniqueid is UNIQUE, so a second plain insert of the same device is rejected;
        // UserInfoDao.save looks up first.
        db.execSQL("CREATE TABLE userinfo (id INTEGER PRIMARY KEY AUTOINCREMENT, uniqueid TEXT UNIQUE, showname TEXT,"
                + " portrait TEXT, md5 TEXT, ip TEXT, devicetype INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
