/*
 * Holds one transfer task: header fields, progress counters, status and the files in downList,
 * plus the actions that pause or restart it. Each action first sets the status, then saves the row
 * through TaskInfoDao, then sends the task's progress through ConnectedDeviceManager, so the
 * database and the peer see the same state. Two JSON shapes serve the wire. toJsonWithOutDownList
 * carries the header when a task is announced, and toProgressJson carries status and counters.
 * taskInfoParse reads either shape back into an existing object.
 */
package com.pelnemex.transfer.function.db.bean;

import com.pelnemex.transfer.function.db.dao.TaskInfoDao;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.pelnemex.transfer.function.download.QueueManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One transfer: a batch of files sent to (transferType 0) or received from (transferType 1) the
 * device uniqueId. downStatue: 2 queued, 4 running, 8 waiting, 16 done, 32 stopped, 128 peer lost.
 * id is the database row id, 0 until saved.
 */
public class TaskInfo {
    private int id;
    private String taskId;
    private String uniqueId;
    /**
     * Starts empty rather than null, so a task that is never named still writes a string to its
     * row and its header.
     */
    private String taskName = "";
    private String firstPath;
    private int fileType;
    private int fileCount;
    private int downLoadedCount;
    private int downStatue;
    private int transferType;
    private long totalSize;
    private long downLoadedSize;
    private long createTime;
    private long finishTime;
    /**
     * Starts as an empty list; TaskInfoDao.insert saves the entries whose id is still 0 together
     * with the task, while tasks read by TaskInfoDao.queryAll keep this list empty.
     */
    private List<DownloadInfo> downList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getFirstPath() {
        return firstPath;
    }

    public void setFirstPath(String firstPath) {
        this.firstPath = firstPath;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public int getDownLoadedCount() {
        return downLoadedCount;
    }

    public void setDownLoadedCount(int downLoadedCount) {
        this.downLoadedCount = downLoadedCount;
    }

    public void addDownLoadCount() {
        // Changes only the field; the row keeps the old count until the task is saved again.
        downLoadedCount++;
    }

    public int getDownStatue() {
        return downStatue;
    }

    public void setDownStatue(int downStatue) {
        this.downStatue = downStatue;
    }

    public int getTransferType() {
        return transferType;
    }

    public void setTransferType(int transferType) {
        this.transferType = transferType;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownLoadedSize() {
        return downLoadedSize;
    }

    public void setDownLoadedSize(long downLoadedSize) {
        this.downLoadedSize = downLoadedSize;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public List<DownloadInfo> getDownList() {
        return downList;
    }

    public void setDownList(List<DownloadInfo> downList) {
        this.downList = downList;
    }

    /**
     * Stops the task (status 32), saves it and tells the peer.
     */
    public void doPause() {
        // The status is set before saving, so both the row and the progress message carry 32.
        setDownStatue(32);
        TaskInfoDao.getInstance().update(this);
        ConnectedDeviceManager.getInstance().sendTaskProgress(this);
    }

    /**
     * A received task is queued to download again; a sent one is set running, and the peer,
     * told so, restarts its download.
     */
    public void doRestart() {
        if (transferType == 1) {
            // No status is set here; the update and message below carry whatever startOrQueueTask
            // left on the task.
            QueueManager.getInstance().startOrQueueTask(this);
        } else {
            // A sent task only changes status; the peer, told 4, does the downloading.
            setDownStatue(4);
        }
        // Runs for both kinds, after the status change.
        TaskInfoDao.getInstance().update(this);
        ConnectedDeviceManager.getInstance().sendTaskProgress(this);
    }

    /**
     * Reads the keys written by toJsonWithOutDownList or toProgressJson; missing ones keep their
     * value.
     */
    public void taskInfoParse(JSONObject json) throws JSONException {
        // getString throws JSONException when TaskID is missing, so every parsed message must
        // carry it; the other keys fall back to the current value. Example: a progress message
        // with only TaskID, DownStatue 16, the counters and FinishTime leaves name, sizes and
        // create time as they were. transferType and id are never read from JSON.
        taskId = json.getString("TaskID");
        uniqueId = json.optString("UniqueID", uniqueId);
        taskName = json.optString("TaskName", taskName);
        firstPath = json.optString("FirstPath", firstPath);
        fileType = json.optInt("FileType", fileType);
        fileCount = json.optInt("FileCount", fileCount);
        downLoadedCount = json.optInt("DownLoadedCount", downLoadedCount);
        downStatue = json.optInt("DownStatue", downStatue);
        totalSize = json.optLong("TotalSize", totalSize);
        downLoadedSize = json.optLong("DownLoadedSize", downLoadedSize);
        createTime = json.optLong("CreateTime", createTime);
        finishTime = json.optLong("FinishTime", finishTime);
    }

    /**
     * No status, progress, transferType or row id; each side keeps those for itself.
     */
    public JSONObject toJsonWithOutDownList() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("TaskID", taskId);
        json.put("UniqueID", uniqueId);
        json.put("TaskName", taskName);
        json.put("FirstPath", firstPath);
        json.put("FileType", fileType);
        json.put("FileCount", fileCount);
        json.put("TotalSize", totalSize);
        json.put("CreateTime", createTime);
        return json;
    }

    /**
     * Just what changes during a transfer, keyed by TaskID so the peer can find its copy.
     */
    public JSONObject toProgressJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("TaskID", taskId);
        json.put("DownStatue", downStatue);
        json.put("DownLoadedCount", downLoadedCount);
        json.put("DownLoadedSize", downLoadedSize);
        json.put("FinishTime", finishTime);
        return json;
    }

    @Override
    public String toString() {
        return "TaskInfo{id=" + id + ", taskId='" + taskId + "', uniqueId='" + uniqueId + "', taskName='" + taskName
                + "', fileType=" + fileType + ", fileCount=" + fileCount + ", downLoadedCount=" + downLoadedCount
                + ", downStatue=" + downStatue + ", transferType=" + transferType + ", totalSize=" + totalSize
                + ", downLoadedSize=" + downLoadedSize + '}';
    }
}
