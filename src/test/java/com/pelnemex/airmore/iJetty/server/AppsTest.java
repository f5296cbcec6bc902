/*
 * Runs the app management API from a browser against a host with one extra installed app. The
 * app's own APK is read from its source path and must come back both from /app, before any
 * authorisation, and from AppBackup afterwards. The install is sent as a hand-made multipart
 * upload, and both install and uninstall are checked by the last intent the host saw started
 * outside the app, after pumping the main loop.
 */
package com.pelnemex.airmore.iJetty.server;

import android.content.Intent;

import com.pelnemex.airmore.iJetty.WebBrowser;
import com.pelnemex.host.HostProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {

    @Test
    public void browserListsBacksUpInstallsAndUninstallsApps() throws Exception {
        // A second app, so the list holds more than the app itself.
        HostProviders.installApp("org.example.notes", "Notes");
        // The browser starts without authorisation; /app is fetched before authorise is called.
        WebBrowser browser = WebBrowser.open();
        String self = RuntimeEnvironment.getApplication().getPackageName();
        // This app's own APK (the build's archive of its resources, which the host gives as its source).
        byte[] apk = Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir).toPath());
        assertArrayEquals(apk, browser.get("/app", null).body);
        assertEquals("true", browser.authorise(true));

        String apps = browser.post("AppGetList", null);
        assertTrue(apps, apps.contains("\"ShowName\":\"Notes\"") && apps.contains("\"PackageName\":\"" + self + "\""));
        // The icon of the app itself; its first four bytes must be the PNG signature 0x89 P N G.
        byte[] icon = browser.get("/?Key=AppGetIcon&Package=" + self, null).body;
        assertEquals(200, browser.status);
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(icon, 4));
        assertArrayEquals(apk, browser.get("/?Key=AppBackup&Package=" + self, null).body);

        // A multipart body with boundary XyZ: one part named file carrying the APK, closed by
        // --XyZ--, which must match the boundary in the content type below.
        ByteArrayOutputStream form = new ByteArrayOutputStream();
        form.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"notes.apk\"\r\n"
                + "Content-Type: application/vnd.android.package-archive\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        form.write(apk);
        form.write("\r\n--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));
        // Sent asynchronously, and the answer is awaited before the host loop is pumped.
        assertEquals("true", browser.await(browser.async("POST", "/?Key=AppInstall", "multipart/form-data; boundary=XyZ", form.toByteArray())).text());
        // Pumping runs the queued main-thread work that starts the install intent.
        browser.host.pump(100);
        // The last intent that left the app is the one this request caused.
        Intent install = browser.host.elsewhere.get(browser.host.elsewhere.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The intent's data path must name a file holding exactly the uploaded bytes.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));

        // The uninstall takes an array of package names.
        browser.post("AppUninstall", "[{\"PackageName\":\"org.example.notes\"}]");
        browser.host.pump(100);
        Intent uninstall = browser.host.elsewhere.get(browser.host.elsewhere.size() - 1);
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:org.example.notes", uninstall.getDataString());
    }
}
