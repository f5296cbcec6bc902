/*
 * Tests ServerOrderParser.dispatchOrder by feeding it JSON orders and comparing the strings a
 * Recorder listener logs for each call. The batch helper builds type 2 task orders whose header
 * counts deliberately disagree with their file lists. That shows the parser recounting from the
 * files. Task tests compare the shared download table before and after, and register a known task
 * in TaskInfoDao and TransferInfoManager's list.
 */
package com.pelnemex.transfer.function.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnemex.transfer.function.TransferApp;
import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.db.bean.TaskInfo;
import com.pelnemex.transfer.function.db.bean.UserInfo;
import com.pelnemex.transfer.function.db.dao.DownloadInfoDao;
import com.pelnemex.transfer.function.db.dao.TaskInfoDao;
import com.pelnemex.transfer.function.download.TransferInfoManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A message on /channel.do reaches the listener call its ActionType names; task batches keep their own files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerOrderParserTest {

    /**
     * Turns each listener call into one string of its arguments, so a whole dispatch can be
     * checked with a single list comparison; onTaskInfo also keeps the TaskInfo for later
     * assertions.
     */
    static class Recorder implements ServerOrderParser.ServerOrderListener {
        final List<String> calls = new ArrayList<>();
        TaskInfo task;

        public void onAck(JSONObject m) { calls.add("ack"); }
        public void onHeartbeat(JSONObject m) { calls.add("heartbeat"); }
        public void onPeerInfo(ConnectInfo info) { calls.add("peer:" + info.uniqueId + "@" + info.ip + ":" + info.port); }
        public void onTaskInfo(TaskInfo info, boolean bStart) { task = info; calls.add("task:" + bStart); }
        public void onUserInfo(UserInfo u) { calls.add("user:" + u.getUniqueId() + "/" + u.getShowName()); }
        public void onPause(JSONObject m) { calls.add("pause"); }
        public void onResume(JSONObject m) { calls.add("resume"); }
    }

    @Before
    public void setUp() {
        // Runs before each test so TransferApp holds Robolectric's Application before any parser
        // or DAO call below.
        TransferApp.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Uses a fresh Recorder per order, so the returned list holds only the calls made for that one
     * message.
     */
    private List<String> dispatch(String json) throws Exception {
        Recorder r = new Recorder();
        ServerOrderParser.getInstance().dispatchOrder(new JSONObject(json), r);
        return r.calls;
    }

    private static String batch(String taskId, int dataOver, String... names) {
        StringBuilder files = new StringBuilder();
        for (String n : names) {
            // The separator is empty for the first entry and a comma after it; each file claims 10
            // bytes and uses the same /sdcard/DCIM path as both FileName and DownLoadPath.
            files.append(files.length() == 0 ? "" : ",").append("{\"FileName\":\"/sdcard/DCIM/").append(n)
                    .append("\",\"FileSize\":10,\"DownLoadPath\":\"/sdcard/DCIM/").append(n).append("\"}");
        }
        // FileCount 9 and TotalSize 999 never match the list, so a result such as two files giving
        // 2 and 20 proves the parser counts FileList itself.
        return "{\"ActionType\":2,\"TaskID\":\"" + taskId + "\",\"FileCount\":9,\"TotalSize\":999,\"DataOver\":" + dataOver
                + ",\"FirstPath\":\"/sdcard/DCIM/" + names[0] + "\",\"FileList\":[" + files + "]}";
    }

    @Test
    public void eachActionTypeReachesItsOwnCall() throws Exception {
        // The expected string has abc without the spaces sent in UniqueID, and the Port given as
        // the string "6777" is expected to come back as the same number.
        assertEquals("[peer:abc@10.0.0.2:6777]", dispatch("{\"ActionType\":1,\"UniqueID\":\" abc \",\"IP\":\"10.0.0.2\",\"Port\":\"6777\"}").toString());
        assertEquals("[pause]", dispatch("{\"ActionType\":3}").toString());
        assertEquals("[resume]", dispatch("{\"ActionType\":4}").toString());
        assertEquals("[user:u1/Tom]", dispatch("{\"ActionType\":5,\"UniqueID\":\"u1\",\"ShowName\":\"Tom\"}").toString());
        assertEquals("[heartbeat]", dispatch("{\"ActionType\":101}").toString());
        assertEquals("[ack]", dispatch("{\"ActionType\":7}").toString());
    }

    @Test
    public void firstBatchCountsItsOwnFilesAndSavesNone() throws Exception {
        Recorder r = new Recorder();
        // Counts existing rows first, because the table is shared; the check below then compares
        // this count instead of assuming the table is empty.
        int rows = DownloadInfoDao.getInstance().listAll(null).size();
        ServerOrderParser.getInstance().dispatchOrder(new JSONObject(batch("first", 0, "a.jpg", "b.jpg")), r);
        assertEquals("[task:false]", r.calls.toString());
        assertEquals(2, r.task.getFileCount());
        assertEquals(20, r.task.getTotalSize());
        // the task opens the first file as saved here, not the sender's path
        assertEquals(r.task.getDownList().get(0).getSavePath(), r.task.getFirstPath());
        assertEquals(rows, DownloadInfoDao.getInstance().listAll(null).size());
    }

    @Test
    public void laterBatchSavesItsFilesUnderTheKnownTask() throws Exception {
        TaskInfo known = new TaskInfo();
        known.setTaskId("later");
        TaskInfoDao.getInstance().insert(known);
        // The task goes both into the database and into the manager's in-memory list, which gives
        // DataOver 1 a known task id to attach its files to.
        TransferInfoManager.getInstance().getTaskList().add(known);
        try {
            Recorder r = new Recorder();
            ServerOrderParser.getInstance().dispatchOrder(new JSONObject(batch("later", 1, "c.mp3")), r);
            assertEquals("[task:true]", r.calls.toString());
            assertEquals(1, r.task.getFileCount());
            assertEquals("c.mp3", DownloadInfoDao.getInstance().queryByTaskId(known.getId()).get(0).getFileName());
        } finally {
            // Runs even when an assertion fails, so the shared singleton list does not carry this
            // task into later tests.
            TransferInfoManager.getInstance().getTaskList().remove(known);
        }
    }

    @Test
    public void malformedBatchCallsNothing() throws Exception {
        assertTrue(dispatch("{\"ActionType\":2,\"FileList\":[]}").isEmpty());
        // The first order has no TaskID and an empty FileList; the second has a file entry without
        // FileName or DownLoadPath; neither may reach any listener call.
        assertTrue(dispatch("{\"ActionType\":2,\"TaskID\":\"bad\",\"FileList\":[{\"FileSize\":1}]}").isEmpty());
    }
}
