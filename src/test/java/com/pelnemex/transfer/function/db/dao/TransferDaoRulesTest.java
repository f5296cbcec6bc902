/*
 * Checks the task and file DAOs against the app's database. Insert saves only files without an id,
 * under the task's row id. saveOrUpdate updates a task it has saved before. Finished counts and
 * 100-row pages stay within one task. removeFinishedTasks drops finished tasks from the manager's
 * list and the database together with their file rows.
 */
package com.pelnemex.transfer.function.db.dao;

import static org.junit.Assert.assertEquals;

import com.pelnemex.transfer.function.TransferApp;
import com.pelnemex.transfer.function.db.bean.DownloadInfo;
import com.pelnemex.transfer.function.db.bean.TaskInfo;
import com.pelnemex.transfer.function.download.TransferInfoManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The transfer database keeps each task's files under its row id; finished tasks leave with their files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TransferDaoRulesTest {

    @Before
    public void setUp() {
        // Each test needs the app initialised on the Robolectric application before any DAO is
        // used.
        TransferApp.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * File names are the id plus the index, so task("t3", 101) names its files t30 to t3100.
     */
    private static TaskInfo task(String id, int files) {
        TaskInfo t = new TaskInfo();
        t.setTaskId(id);
        for (int i = 0; i < files; i++) {
            DownloadInfo d = new DownloadInfo();
            d.setFileName(id + i);
            t.getDownList().add(d);
        }
        return t;
    }

    @Test
    public void insertSavesOnlyUnsavedFilesUnderTheTaskRow() {
        // The file with id 99 counts as already saved, so insert must store only the other two;
        // rows come back in insert order, t10 first.
        TaskInfo t = task("t1", 2);
        DownloadInfo saved = new DownloadInfo();
        saved.setId(99);
        t.getDownList().add(saved);
        TaskInfoDao.getInstance().insert(t);
        List<DownloadInfo> rows = DownloadInfoDao.getInstance().queryByTaskId(t.getId());
        assertEquals(2, rows.size());
        assertEquals("t10", rows.get(0).getFileName());
    }

    @Test
    public void saveOrUpdateUpdatesASavedTask() {
        // Counts against before, so only the task added here matters.
        int before = TaskInfoDao.getInstance().queryAll().size();
        TaskInfo t = task("t2", 0);
        TaskInfoDao.getInstance().saveOrUpdate(t);
        t.setDownStatue(16);
        TaskInfoDao.getInstance().saveOrUpdate(t);
        List<TaskInfo> all = TaskInfoDao.getInstance().queryAll();
        assertEquals(before + 1, all.size());
        // The updated task is expected first in queryAll, with state 16 and no second row.
        assertEquals(16, all.get(0).getDownStatue());
    }

    @Test
    public void finishedCountAndPagesAreTheTasksOwn() {
        // 101 files fill page 0 with 100 rows and leave t3100 alone on page 1.
        TaskInfo t = task("t3", 101);
        TaskInfoDao.getInstance().insert(t);
        // A second task's files must not count toward t3's finished count or pages.
        TaskInfoDao.getInstance().insert(task("other", 3));
        DownloadInfo done = t.getDownList().get(5);
        done.setDownState(16);
        DownloadInfoDao.getInstance().update(done);
        assertEquals(1, DownloadInfoDao.getInstance().getFinishedCount(t.getId()));
        assertEquals(100, DownloadInfoDao.getInstance().queryByPage(t.getId(), 0).size());
        assertEquals("t3100", DownloadInfoDao.getInstance().queryByPage(t.getId(), 1).get(0).getFileName());
    }

    @Test
    public void removeFinishedTasksDropsOnlyFinishedOnesWithTheirFiles() {
        TaskInfo finished = task("done", 2);
        TaskInfo running = task("running", 1);
        finished.setDownStatue(16);
        running.setDownStatue(4);
        TaskInfoDao.getInstance().insert(finished);
        TaskInfoDao.getInstance().insert(running);
        // The manager works from its in-memory list, which insert does not fill, so both tasks are
        // added by hand.
        List<TaskInfo> list = TransferInfoManager.getInstance().getTaskList();
        list.add(finished);
        list.add(running);
        TransferInfoManager.getInstance().removeFinishedTasks();
        try {
            assertEquals(null, TransferInfoManager.getInstance().findTaskById("done"));
            assertEquals(running, TransferInfoManager.getInstance().findTaskById("running"));
            assertEquals(0, DownloadInfoDao.getInstance().queryByTaskId(finished.getId()).size());
            assertEquals(1, DownloadInfoDao.getInstance().queryByTaskId(running.getId()).size());
            // Only the running task remains, so it is first in queryAll.
            assertEquals("running", TaskInfoDao.getInstance().queryAll().get(0).getTaskId());
        } finally {
            // The manager list is shared, so the running task is taken off it again for later
            // tests.
            list.remove(running);
        }
    }
}
