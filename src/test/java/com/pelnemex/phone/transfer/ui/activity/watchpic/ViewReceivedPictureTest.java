/*
 * A paired TestPeer offers a single 40×30 PNG as a transfer task. The test waits for the app to
 * report state 16 for that task and closes the peer. It then opens the transfer list and taps the
 * entry. The entry must open WatchPicActivity, titled with the file name and showing the picture
 * at its 40-pixel width.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.widget.ImageView;

import com.pelnemex.host.Host;
import com.pelnemex.transfer.function.TestPeer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewReceivedPictureTest {

    @Test
    public void aReceivedPictureOpensFullScreenFromTheTransferList() throws Exception {
        Host host = Host.launch();
        host.pump(1600);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A new TYPE_INT_RGB image is all black, and its encoded byte count becomes both FileSize
        // and TotalSize below.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        TestPeer peer = TestPeer.paired(host);
        try {
            String path = "/peer/DCIM/sunset.png";
            // The bytes are stored under the same path that the file entry gives as DownLoadPath.
            // DownLoadUrl points at the peer's own port.
            peer.files.put(path, png.toByteArray());
            JSONObject file = new JSONObject().put("FileName", "sunset.png").put("FileSize", png.size()).put("FileType", 1)
                    .put("DownLoadPath", path).put("DownLoadUrl", "http://127.0.0.1:" + peer.port).put("CreateTime", 1L);
            // A task with one file: FileCount is 1, and FirstPath and TotalSize repeat that single
            // file's path and size.
            peer.send(new JSONObject().put("TaskID", "pic").put("UniqueID", peer.uniqueId).put("TaskName", "").put("FirstPath", path)
                    .put("FileType", 1).put("FileCount", 1).put("TotalSize", png.size()).put("CreateTime", 1L)
                    .put("ActionType", 2).put("DataOver", 1).put("FileList", new JSONArray().put(file)));
            peer.awaitState(host, 30000, "pic", 16);
        } finally {
            // The peer is closed before viewing, even when the wait fails, so the viewer has to
            // work with the peer gone.
            peer.close();
        }

        host.tap("iv_transfer_img");
        host.item("lv_transfer", 0);
        assertTrue(host.screen(), host.top() instanceof WatchPicActivity);
        assertTrue(host.screen(), host.screen().contains("[tv_page] sunset.png"));
        ImageView photo = (ImageView) host.find("iv_photo");
        // The received picture is recognised by its intrinsic width matching the 40-pixel source.
        assertTrue(host.await(() -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() == 40, 5000));
    }
}
