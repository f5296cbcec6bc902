/*
 * Opens About from the side menu and checks the version text. It then opens Help, checks its web
 * view loaded AppConfig.helpUrl and returns with the back icon, and finally opens Share to check
 * its title and release code.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.webkit.WebView;

import com.pelnemex.host.Host;
import com.pelnemex.transfer.function.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutHelpShareTest {

    @Test
    public void aboutShowsTheVersionHelpLoadsItsPageAndShareShowsItsPage() {
        Host host = Host.launch();
        host.pump(1600);
        host.tap("iv_menu");
        host.tap("about_layout");
        assertTrue(host.screen(), host.screen().contains("[tv_version] v3.4.0"));

        host.tap("help_layout");
        assertTrue(host.top() instanceof HelpActivity);
        // The WebView shadow records the last URL passed to loadUrl.
        assertEquals(AppConfig.helpUrl, shadowOf((WebView) host.find("webview")).getLastLoadedUrl());
        host.tap("iv_back");
        assertTrue(host.top() instanceof AboutActivity);

        host.tap("share_layout");
        assertTrue(host.top() instanceof ShareActivity);
        assertTrue(host.screen(), host.screen().contains("[tv_title] Share") && host.screen().contains("[about_releaseCode] v3.4.0"));
    }
}
