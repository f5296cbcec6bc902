/*
 * Rebuilds what a run cut off mid-file leaves: a 120000-byte part of a 300000-byte file in a .temp
 * file, with task and file rows in state 4. It then loads those rows as the app's start does and
 * restarts the task from the transfer list. It checks that the peer got exactly one request,
 * ranged from the part's end, and that the finished file is whole.
 */
package com.pelnemex.transfer.function.download;

import com.pelnemex.host.Host;
import com.pelnemex.transfer.function.TestPeer;
import com.pelnemex.transfer.function.db.bean.DownloadInfo;
import com.pelnemex.transfer.function.db.bean.TaskInfo;
import com.pelnemex.transfer.function.db.dao.TaskInfoDao;
import com.pelnemex.transfer.function.util.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RestartStoppedTaskTest {

    @Test
    public void aTaskCutOffByTheAppsEndIsRestartedFromTheListAndFetchesOnlyTheRestByRange() throws Exception {
        Host host = Host.launch();
        host.pump(1600);
        TestPeer peer = TestPeer.paired(host);
        try {
            // Seeded bytes let the finished file be compared with exactly what the peer serves.
            byte[] data = new byte[300000];
            new Random(7).nextBytes(data);
            peer.files.put("/peer/DCIM/cut.bin", data);

            // What a run that ended mid-file left: the rows saved while running and the part on disk.
            File save = new File(StorageUtil.appSavePath, "cut.bin");
            save.getParentFile().mkdirs();
            // The part has the save path plus .temp, holding the first 120000 bytes.
            Files.write(new File(save + ".temp").toPath(), Arrays.copyOf(data, 120000));
            TaskInfo task = new TaskInfo();
            task.setTaskId("cut-task");
            task.setUniqueId(peer.uniqueId);
            task.setTaskName("cut.bin");
            task.setFirstPath("/peer/DCIM/cut.bin");
            task.setFileType(10);
            task.setFileCount(1);
            task.setTotalSize(data.length);
            task.setDownLoadedSize(120000);
            task.setDownStatue(4);
            task.setTransferType(1);
            DownloadInfo file = new DownloadInfo();
            file.setDownLoadUrl("http://127.0.0.1:" + peer.port);
            file.setDownLoadPath("/peer/DCIM/cut.bin");
            file.setSavePath(save.getPath());
            file.setFileName("cut.bin");
            file.setFileSize(data.length);
            // The downloaded counts on the task and the file must match the part's length, or the
            // resume would start at the wrong offset.
            file.setHasDownSize(120000);
            file.setDownState(4);
            file.setFileType(10);
            task.setDownList(Collections.singletonList(file));
            TaskInfoDao.getInstance().insert(task);
            // The load the app's start runs on those rows.
            TransferInfoManager.getInstance().loadTasksFromDb(TransferInfoManager.getInstance());

            host.tap("iv_transfer_img");
            // The control button restarts the stopped task shown in the list.
            host.tap("iv_transfer_control");
            peer.awaitState(host, 20000, "cut-task", 16);
            // A single bytes=120000- request means only the last 180000 bytes were fetched.
            assertEquals(Collections.singletonList("bytes=120000-"), peer.ranges);
            // The finished file sits at the save path itself, with the .temp part joined to the
            // rest.
            assertArrayEquals(data, Files.readAllBytes(save.toPath()));
        } finally {
            peer.close();
        }
    }
}
