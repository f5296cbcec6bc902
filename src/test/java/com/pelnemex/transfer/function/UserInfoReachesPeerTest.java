/*
 * Checks that user info travels both ways over the paired channel. Renaming the app's user must
 * send an ActionType 5 message with the new name to the peer. An ActionType 5 from the peer with a
 * portrait path must make the app store the new name and fetch the portrait. The peer serves that
 * portrait for any GetUserPortrait request.
 */
package com.pelnemex.transfer.function;

import com.pelnemex.host.Host;
import com.pelnemex.transfer.function.db.bean.UserInfo;
import com.pelnemex.transfer.function.db.dao.UserInfoDao;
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
public class UserInfoReachesPeerTest {

    @Test
    public void namesAndPortraitsGoBothWays() throws Exception {
        Host host = Host.launch();
        host.pump(1600);
        TestPeer peer = TestPeer.paired(host);
        try {
            // the user renames this phone: the peer hears the new name
            host.tap("iv_menu");
            host.tap("iv_user_head");
            host.type("et_user_name", "Alice");
            host.tap("tv_submit");
            // The wait matches the new name, so a message sent earlier with the old name does not
            // end it.
            peer.await(host, 10000, m -> m.optInt("ActionType") == 5 && "Alice".equals(m.optString("ShowName")));

            // the peer renames itself and sets a portrait: the app fetches it (GetUserPortrait)
            peer.portrait = Files.readAllBytes(new File("src/main/res/drawable-xhdpi/fab_link_background.png").toPath());
            // The Portrait value is only a path; TestPeer serves its portrait bytes whatever
            // filePath is asked.
            peer.send(new JSONObject().put("ActionType", 5).put("UniqueID", peer.uniqueId).put("ShowName", "Bob")
                    .put("Portrait", "/peer/head.png").put("MD5", ""));
            // The app saves a peer's portrait under the peer's uniqueID with a .png name.
            File saved = new File(StorageUtil.portraitDirPath, peer.uniqueId + ".png");
            // Both the name and the portrait path are awaited, since they may be stored at
            // different moments.
            host.await(() -> "Bob".equals(UserInfoDao.getInstance().findByUniqueId(peer.uniqueId).getShowName())
                    && saved.getPath().equals(UserInfoDao.getInstance().findByUniqueId(peer.uniqueId).getPortrait()), 10000);
            UserInfo user = UserInfoDao.getInstance().findByUniqueId(peer.uniqueId);
            assertEquals("Bob", user.getShowName());
            assertEquals(saved.getPath(), user.getPortrait());
            assertArrayEquals(peer.portrait, Files.readAllBytes(saved.toPath()));
        } finally {
            peer.close();
        }
    }
}
