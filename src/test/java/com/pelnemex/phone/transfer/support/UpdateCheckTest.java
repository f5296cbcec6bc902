/*
 * Checks the update flow against an offered version. The launch-time check shows a dialog, Later
 * records the version as skipped, and the About screen still offers it and downloads the APK. The
 * download is judged by the bytes saved under the app's save path and by the finished
 * notification, whose intent hands the same bytes to the installer through a content URI.
 */
package com.pelnemex.phone.transfer.support;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pelnemex.host.Host;
import com.pelnemex.phone.transfer.ui.activity.AboutActivity;
import com.pelnemex.transfer.function.persist.PersistDataMgr;
import com.pelnemex.transfer.function.util.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void dailyCheckOffersTheNewVersionLaterSkipsItAndAboutDownloadsIt() throws Exception {
        byte[] apk = new byte[200_000];
        File offered = File.createTempFile("offered", ".apk");
        Files.write(offered.toPath(), apk);
        // The offer and locale are set before Host.launch so they are in place when the host
        // starts.
        System.setProperty("host.offer-version", "3.5.0");
        System.setProperty("host.offer-apk", offered.getPath());
        // A phone set to Chinese (China): the update is downloaded and installed, not looked up in the store.
        System.setProperty("host.locale", "zh_CN");
        // "Later" twice before: the third time skips this version.
        RuntimeEnvironment.getApplication().getSharedPreferences("transfer_config", Context.MODE_PRIVATE)
                .edit().putInt("NextTime", 2).commit();

        Host host = Host.launch();
        host.await(() -> ShadowDialog.getLatestDialog() != null, 10000);
        assertTrue(host.screen(), host.screen().contains("A new version is available. Update now?"));
        host.tap("text:Later");
        // The skip is recorded both as the jump version and as a nonzero time the dialog was last
        // shown.
        assertEquals("3.5.0", PersistDataMgr.getInstance().getJumpVersion());
        assertTrue(PersistDataMgr.getInstance().getLastShowUpdateDialogTime() > 0);

        host.tap("iv_menu");
        host.tap("about_layout");
        assertTrue(host.top() instanceof AboutActivity);
        // Skipping only quiets the launch dialog; the About screen still labels the version as
        // new.
        assertTrue(host.screen(), host.screen().contains("[tv_version] New version"));
        host.tap("version_layout");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = null;
        // Runs up to 100 rounds of a 100 ms sleep plus a pump. Notification 100 counts only when
        // its flags equal FLAG_AUTO_CANCEL alone, so one carrying other flags keeps the loop
        // waiting.
        for (int i = 0; i < 100 && done == null; i++) {
            Thread.sleep(100);
            host.pump(100);
            Notification shown = shadowOf(notifications).getNotification(100);
            done = shown != null && shown.flags == Notification.FLAG_AUTO_CANCEL ? shown : null;
        }
        File saved = new File(StorageUtil.appSavePath, "Phone Transfer.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the installer is handed the APK through the app's FileProvider, readable by the grant
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the content URI back through the resolver must yield the same 200,000 bytes that
        // were offered.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }
}
