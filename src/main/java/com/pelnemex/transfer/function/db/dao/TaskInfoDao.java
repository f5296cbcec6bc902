/*
 * Stores tasks in the taskinfo table and, on insert, saves the task's unsaved files through
 * DownloadInfoDao. Every method is synchronized on the one instance. A task's row id stays 0 until
 * insert, and saveOrUpdate uses that to choose between insert and update. delete removes the
 * files' rows before the task's row. queryAll returns tasks without their files, which
 * DownloadInfoDao reads by task id.
 */
package com.pelnemex.transfer.function.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnemex.transfer.function.db.bean.DownloadInfo;
import com.pelnemex.transfer.function.db.bean.TaskInfo;

import java.util.ArrayList;
import java.util.List;

public class TaskInfoDao {

    private static class Holder {
        static final TaskInfoDao INSTANCE = new TaskInfoDao();
    }

    public static TaskInfoDao getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Saves the task and gives it its row id; files of its down list not yet saved are saved with
     * it.
     */
    public synchronized void insert(TaskInfo taskInfo) {
        // The row id is set first, so the files linked below report it through getTaskInfoId.
        taskInfo.setId((int) TransferDbHelper.db().insert("taskinfo", null, toValues(taskInfo)));
        List<DownloadInfo> unsaved = new ArrayList<>();
        if (taskInfo.getDownList() != null) {
            for (DownloadInfo info : taskInfo.getDownList()) {
                // Files that already have a row are not written again.
                if (info.getId() == 0) {
                    // Linking instead of copying the id lets the file follow the task's id.
                    info.setTaskInfo(taskInfo);
                    unsaved.add(info);
                }
            }
        }
        DownloadInfoDao.getInstance().insert(unsaved);
    }

    public synchronized void update(TaskInfo taskInfo) {
        // Writes every task column by row id; files are not touched, and id 0 matches no row.
        TransferDbHelper.db().update("taskinfo", toValues(taskInfo), "id = ?", new String[]{String.valueOf(taskInfo.getId())});
    }

    public synchronized void saveOrUpdate(TaskInfo taskInfo) {
        // Example: a freshly parsed task has id 0 and is inserted as, say, row 5; the next
        // saveOrUpdate sees 5 and updates row 5.
        if (taskInfo.getId() == 0) {
            insert(taskInfo);
        } else {
            update(taskInfo);
        }
    }

    /**
     * Deletes the task and its files' rows.
     */
    public synchronized void delete(TaskInfo taskInfo) {
        String[] args = {String.valueOf(taskInfo.getId())};
        // Both deletes match the same id; neither fails when nothing matches.
        TransferDbHelper.db().delete("downloadinfo", "taskinfo_id = ?", args);
        TransferDbHelper.db().delete("taskinfo", "id = ?", args);
    }

    /**
     * All tasks, newest first.
     */
    public synchronized List<TaskInfo> queryAll() {
        List<TaskInfo> list = new ArrayList<>();
        // Newest first, since AUTOINCREMENT ids only grow.
        Cursor c = TransferDbHelper.db().query("taskinfo", null, null, null, null, null, "id DESC");
        try {
            while (c.moveToNext()) {
                // downList stays the empty list from the constructor.
                TaskInfo t = new TaskInfo();
                t.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                t.setTaskId(c.getString(c.getColumnIndexOrThrow("taskid")));
                t.setUniqueId(c.getString(c.getColumnIndexOrThrow("uniqueid")));
                t.setTaskName(c.getString(c.getColumnIndexOrThrow("taskname")));
                t.setFirstPath(c.getString(c.getColumnIndexOrThrow("firstpath")));
                t.setFileType(c.getInt(c.getColumnIndexOrThrow("filetype")));
                t.setFileCount(c.getInt(c.getColumnIndexOrThrow("filecount")));
                t.setDownLoadedCount(c.getInt(c.getColumnIndexOrThrow("downloadedcount")));
                t.setDownStatue(c.getInt(c.getColumnIndexOrThrow("downstatue")));
                t.setTransferType(c.getInt(c.getColumnIndexOrThrow("transfertype")));
                t.setTotalSize(c.getLong(c.getColumnIndexOrThrow("totalsize")));
                t.setDownLoadedSize(c.getLong(c.getColumnIndexOrThrow("downloadedsize")));
                t.setCreateTime(c.getLong(c.getColumnIndexOrThrow("createtime")));
                t.setFinishTime(c.getLong(c.getColumnIndexOrThrow("finishtime")));
                list.add(t);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static ContentValues toValues(TaskInfo t) {
        ContentValues v = new ContentValues();
        v.put("taskid", t.getTaskId());
        v.put("uniqueid", t.getUniqueId());
        v.put("taskname", t.getTaskName());
        v.put("firstpath", t.getFirstPath());
        v.put("filetype", t.getFileType());
        v.put("filecount", t.getFileCount());
        v.put("downloadedcount", t.getDownLoadedCount());
        v.put("downstatue", t.getDownStatue());
        v.put("transfertype", t.getTransferType());
        v.put("totalsize", t.getTotalSize());
        v.put("downloadedsize", t.getDownLoadedSize());
        v.put("createtime", t.getCreateTime());
        v.put("finishtime", t.getFinishTime());
        return v;
    }
}
