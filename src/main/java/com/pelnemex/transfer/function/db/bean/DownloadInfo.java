/*
 * Holds one file of a transfer task as a plain bean that DownloadInfoDao writes and reads back row
 * by row, with an optional link to its TaskInfo. getTaskInfoId prefers the linked task's id over
 * the stored one. A file linked before its task is saved therefore picks up the task's row id as
 * soon as that id is assigned. toJson gives the per-file keys sent to a peer.
 */
package com.pelnemex.transfer.function.db.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One file of a task. downLoadUrl is the sender's "http://ip:port", downLoadPath the file's path
 * on the sender, savePath where it is stored here. downState uses TaskInfo's codes.
 */
public class DownloadInfo {
    private int id;
    private int taskInfoId;
    /**
     * Linked task; when set it overrides taskInfoId, which is all a row read back by
     * DownloadInfoDao carries.
     */
    private TaskInfo taskInfo;
    private String downLoadUrl;
    private String downLoadPath;
    private String savePath;
    private String fileName;
    private long fileSize;
    /**
     * Bytes received so far; DownloadInfoDao.update saves it together with downState and finish
     * time.
     */
    private long hasDownSize;
    private long finishTime;
    private long createTime;
    private int downState;
    /**
     * Not written by DownloadInfoDao or toJson, so it is not kept across a reload.
     */
    private int downSpeed;
    private int fileType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Row id of the task this file belongs to.
     */
    public int getTaskInfoId() {
        // Example: a file linked to a task whose id is still 0 reports 0. Once TaskInfoDao.insert
        // gives the task id 7, the same file reports 7 without being touched, and that value is
        // what DownloadInfoDao.insert writes.
        return taskInfo != null ? taskInfo.getId() : taskInfoId;
    }

    public void setTaskInfoId(int taskInfoId) {
        this.taskInfoId = taskInfoId;
    }

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public String getDownLoadPath() {
        return downLoadPath;
    }

    public void setDownLoadPath(String downLoadPath) {
        this.downLoadPath = downLoadPath;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getHasDownSize() {
        return hasDownSize;
    }

    public void setHasDownSize(long hasDownSize) {
        this.hasDownSize = hasDownSize;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public int getDownSpeed() {
        return downSpeed;
    }

    public void setDownSpeed(int downSpeed) {
        this.downSpeed = downSpeed;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    /**
     * The file as sent in a task's FileList; ServerOrderParser reads the same keys.
     */
    public JSONObject toJson() throws JSONException {
        // Only descriptive fields go out; savePath, progress and state stay local, and the
        // receiver fills its own when it parses the list.
        JSONObject json = new JSONObject();
        json.put("FileName", fileName);
        json.put("FileSize", fileSize);
        json.put("FileType", fileType);
        json.put("DownLoadPath", downLoadPath);
        json.put("DownLoadUrl", downLoadUrl);
        json.put("CreateTime", createTime);
        return json;
    }

    @Override
    public String toString() {
        return "DownloadInfo{id=" + id + ", fileName='" + fileName + "', savePath='" + savePath + "', fileSize=" + fileSize
                + ", hasDownSize=" + hasDownSize + ", downState=" + downState + '}';
    }
}
