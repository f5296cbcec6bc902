/*
 * Puts one photo where the app scans and selects it on the home grid. The test then sends it to a
 * paired peer. From the task offer the app sends, the peer builds a download request to the app's
 * own server with a Range header and checks the partial body. It then reports the task finished
 * and waits until the app's task list shows the finished state.
 */
package com.pelnemex.transfer.function;

import com.pelnemex.host.Host;
import com.pelnemex.host.HostProviders;
import com.pelnemex.transfer.function.download.TransferInfoManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SendFilesToPeerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPhotoSelectedOnHomeReachesThePeerWhichFetchesItWithRange() throws Exception {
        File photos = folder.newFolder("Camera");
        // Any real image bytes serve as the photo; a drawable from the app's resources is used.
        byte[] photo = Files.readAllBytes(new File("src/main/res/drawable-xhdpi/fab_link_background.png").toPath());
        Files.write(new File(photos, "shot.png").toPath(), photo);
        // The folder is scanned before launch so the home grid can list shot.png at start.
        HostProviders.scanFolder(photos);
        Host host = Host.launch();
        host.pump(1600);
        TestPeer peer = TestPeer.paired(host);
        try {
            host.tap("grid_checkbox");
            host.tap("tv_sendFile");

            // A single file fits in one batch, so the first offer already carries DataOver 1.
            JSONObject task = peer.await(host, 10000, m -> m.optInt("ActionType") == 2 && m.optInt("DataOver") == 1);
            JSONObject file = task.getJSONArray("FileList").getJSONObject(0);
            assertEquals(photo.length, file.getLong("FileSize"));
            // The query uses the same keys that TestPeer serves for downloads, plus the task and
            // this peer's uniqueID.
            HttpURLConnection get = (HttpURLConnection) new URL(file.getString("DownLoadUrl") + "?Key=download&filePath="
                    + URLEncoder.encode(file.getString("DownLoadPath"), "UTF-8") + "&taskID=" + task.getString("TaskID")
                    + "&uniqueID=" + peer.uniqueId + "&fileType=1").openConnection();
            // bytes=100- asks for everything from offset 100, so the body must equal the photo
            // minus its first 100 bytes.
            get.setRequestProperty("Range", "bytes=100-");
            try (InputStream in = get.getInputStream()) {
                assertArrayEquals(Arrays.copyOfRange(photo, 100, photo.length), readAll(in));
            }

            // The peer reports progress the way the app does to it: ActionType 3 with state 16,
            // the count and the size.
            peer.send(new JSONObject().put("ActionType", 3).put("TaskID", task.getString("TaskID")).put("DownStatue", 16)
                    .put("DownLoadedCount", 1).put("DownLoadedSize", photo.length).put("FinishTime", 1L));
            String taskId = task.getString("TaskID");
            host.await(() -> TransferInfoManager.getInstance().findTaskById(taskId).getDownStatue() == 16, 10000);
            assertEquals(16, TransferInfoManager.getInstance().findTaskById(taskId).getDownStatue());
        } finally {
            peer.close();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Stops when read returns -1 at the end, or 0, which a non-empty buffer does not return.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
