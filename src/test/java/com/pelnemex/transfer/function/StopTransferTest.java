/*
 * Stops a slow transfer from the transfer list and checks that no part file is left in the save
 * folder. It then sends the same file again at full speed and checks that it arrives whole under
 * the same name. The peer's slow setting paces its server, so the first task is still running when
 * the stop is tapped.
 */
package com.pelnemex.transfer.function;

import com.pelnemex.host.Host;
import com.pelnemex.transfer.function.db.bean.TaskInfo;
import com.pelnemex.transfer.function.download.TransferInfoManager;
import com.pelnemex.transfer.function.util.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StopTransferTest {

    @Test
    public void aRunningTransferStoppedFromTheListLeavesNoPartAndASecondSendArrivesWhole() throws Exception {
        Host host = Host.launch();
        host.pump(1600);
        TestPeer peer = TestPeer.paired(host);
        try {
            // At 20 ms per 4 KB, the 800000-byte file takes 196 chunks, about 3.9 s, which leaves
            // time to tap stop while it runs.
            peer.slow = 20;
            String taskId = peer.sendTask("big", 1, 800000);
            // running waits for state 4 with some bytes in, so the stop hits a transfer that has
            // started.
            host.await(() -> running(taskId), 10000);
            host.tap("iv_transfer_img");

            host.tap("iv_transfer_control");
            assertTrue(host.screen(), host.screen().contains("Stop this transfer?"));
            host.tap("text:Stop");
            // 32 is the stopped state that the app reports on the channel.
            peer.awaitState(host, 10000, taskId, 32);
            // The worker drops its part when it next reads, a moment after the app reports the stop.
            host.await(() -> left() == 0, 10000);
            assertEquals(0, left());

            peer.slow = 0;
            // The same prefix and count give the same path and, through Random seeded by the
            // count, the same bytes, so files still holds one entry.
            peer.awaitState(host, 20000, peer.sendTask("big", 1, 800000), 16);
            byte[] sent = peer.files.values().iterator().next();
            assertArrayEquals(sent, Files.readAllBytes(new File(StorageUtil.appSavePath, "big-0.bin").toPath()));
        } finally {
            peer.close();
        }
    }

    /**
     * An empty or missing save folder both count as 0.
     */
    private static int left() {
        File[] left = new File(StorageUtil.appSavePath).listFiles();
        return left == null ? 0 : left.length;
    }

    private static boolean running(String taskId) {
        TaskInfo task = TransferInfoManager.getInstance().findTaskById(taskId);
        // A task not yet known to the manager returns null here and counts as not running.
        return task != null && task.getDownStatue() == 4 && task.getDownLoadedSize() > 0;
    }
}
