/*
 * Sends the app a task of 33 files from a paired peer and waits until the app reports it finished.
 * Each file in the save folder is then compared byte for byte with what the peer served. The
 * reported count and byte total must match the sent files.
 */
package com.pelnemex.transfer.function;

import com.pelnemex.host.Host;
import com.pelnemex.transfer.function.util.StorageUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReceiveFilesTest {

    @Test
    public void aTaskOfTwoBatchesArrivesWholeInTheSaveFolder() throws Exception {
        Host host = Host.launch();
        host.pump(1600);
        TestPeer peer = TestPeer.paired(host);
        try {
            // 33 files are more than one batch of 30, so sendTask sends two messages and only the
            // second has DataOver set; sizes run 20000, 20037 and on up to 21184.
            String taskId = peer.sendTask("rx", 33, 20000);

            // 16 is the finished state that the app reports back on the channel.
            JSONObject done = peer.awaitState(host, 30000, taskId, 16);
            assertEquals(33, done.getInt("DownLoadedCount"));
            long total = 0;
            for (String path : peer.files.keySet()) {
                byte[] data = peer.files.get(path);
                total += data.length;
                // Files are saved under their bare name, so /peer/DCIM/rx-5.bin is looked up as
                // rx-5.bin in appSavePath.
                assertArrayEquals(path, data, Files.readAllBytes(new File(StorageUtil.appSavePath, new File(path).getName()).toPath()));
            }
            assertEquals(total, done.getLong("DownLoadedSize"));
        } finally {
            peer.close();
        }
    }
}
