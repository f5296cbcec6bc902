/*
 * Stores a task's files in the downloadinfo table, one row per DownloadInfo, and reads them back.
 * Each public method is synchronized on the single instance and opens the shared database through
 * TransferDbHelper.db(). insert writes the full row, while update writes only the fields toValues
 * holds. The source fields and task link therefore stay as they were inserted. Every read goes
 * through query, which orders by row id.
 */
package com.pelnemex.transfer.function.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelnemex.transfer.function.db.bean.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadInfoDao {

    /**
     * Files per page of queryByPage.
     */
    private static final int PAGE_SIZE = 100;

    /**
     * Built on the first getInstance call; class initialization guarantees a single instance.
     */
    private static class Holder {
        static final DownloadInfoDao INSTANCE = new DownloadInfoDao();
    }

    public static DownloadInfoDao getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Saves the files in one transaction under their task's row id and gives each its row id.
     */
    public synchronized void insert(List<DownloadInfo> list) {
        SQLiteDatabase db = TransferDbHelper.db();
        // One transaction for the whole list: if an exception escapes before
        // setTransactionSuccessful, no row of the batch is kept. An empty list commits nothing.
        db.beginTransaction();
        try {
            for (DownloadInfo info : list) {
                ContentValues v = toValues(info);
                // Read through getTaskInfoId, so a file linked to a task just inserted gets that
                // task's new id.
                v.put("taskinfo_id", info.getTaskInfoId());
                v.put("downloadurl", info.getDownLoadUrl());
                v.put("downloadpath", info.getDownLoadPath());
                v.put("filetype", info.getFileType());
                v.put("createtime", info.getCreateTime());
                // db.insert returns the new row id, or -1 when the row could not be written; the
                // id is cast to int.
                info.setId((int) db.insert("downloadinfo", null, v));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Saves what a download changes: save path, name, sizes, state and finish time.
     */
    public synchronized void update(DownloadInfo info) {
        // Matches by row id, so the file must have been inserted first; with id 0 no row matches
        // and nothing is written.
        TransferDbHelper.db().update("downloadinfo", toValues(info), "id = ?", new String[]{String.valueOf(info.getId())});
    }

    /**
     * Page page (from 0) of the task's files, in the order they were saved.
     */
    public synchronized List<DownloadInfo> queryByPage(int taskId, int page) {
        // The limit is "offset,count". Example: page 2 gives "200,100", which is rows 201 to 300
        // of the task in id order. A page past the end returns an empty list.
        return query("taskinfo_id = ?", new String[]{String.valueOf(taskId)}, (page * PAGE_SIZE) + "," + PAGE_SIZE);
    }

    public synchronized List<DownloadInfo> queryByTaskId(int taskId) {
        return query("taskinfo_id = ?", new String[]{String.valueOf(taskId)}, null);
    }

    /**
     * Number of the task's files in state 16.
     */
    public synchronized int getFinishedCount(int taskId) {
        Cursor c = TransferDbHelper.db().rawQuery("SELECT COUNT(*) FROM downloadinfo WHERE taskinfo_id = ? AND downstate = ?",
                new String[]{String.valueOf(taskId), "16"});
        try {
            // COUNT(*) always yields one row; the 0 branch only covers a cursor with none.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * context is not used; returns every file of every task in id order.
     */
    public synchronized List<DownloadInfo> listAll(Context context) {
        return query(null, null, null);
    }

    private List<DownloadInfo> query(String selection, String[] args, String limit) {
        List<DownloadInfo> list = new ArrayList<>();
        // Ordering by id keeps files in insert order, which paging relies on;
        // getColumnIndexOrThrow throws if a column is absent.
        Cursor c = TransferDbHelper.db().query("downloadinfo", null, selection, args, null, null, "id", limit);
        try {
            while (c.moveToNext()) {
                DownloadInfo d = new DownloadInfo();
                d.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                // Only the id is set and taskInfo stays null, so getTaskInfoId returns this value.
                d.setTaskInfoId(c.getInt(c.getColumnIndexOrThrow("taskinfo_id")));
                d.setDownLoadUrl(c.getString(c.getColumnIndexOrThrow("downloadurl")));
                d.setDownLoadPath(c.getString(c.getColumnIndexOrThrow("downloadpath")));
                d.setSavePath(c.getString(c.getColumnIndexOrThrow("savepath")));
                d.setFileName(c.getString(c.getColumnIndexOrThrow("filename")));
                d.setFileSize(c.getLong(c.getColumnIndexOrThrow("filesize")));
                d.setHasDownSize(c.getLong(c.getColumnIndexOrThrow("hasdownsize")));
                d.setFinishTime(c.getLong(c.getColumnIndexOrThrow("finishtime")));
                d.setCreateTime(c.getLong(c.getColumnIndexOrThrow("createtime")));
                d.setDownState(c.getInt(c.getColumnIndexOrThrow("downstate")));
                d.setFileType(c.getInt(c.getColumnIndexOrThrow("filetype")));
                list.add(d);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The fields a download changes; insert adds the fixed ones on top of these.
     */
    private static ContentValues toValues(DownloadInfo info) {
        ContentValues v = new ContentValues();
        v.put("savepath", info.getSavePath());
        v.put("filename", info.getFileName());
        v.put("filesize", info.getFileSize());
        v.put("hasdownsize", info.getHasDownSize());
        v.put("finishtime", info.getFinishTime());
        v.put("downstate", info.getDownState());
        return v;
    }
}
