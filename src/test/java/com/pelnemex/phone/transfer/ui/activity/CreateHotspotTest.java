/*
 * Follows both ways to create a hotspot, from the page the floating button opens and from the
 * no-network page's switch, and checks that each ends in its failure toast. The no-network page's
 * error text then hands off to the system tether settings.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.content.Intent;

import com.pelnemex.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** This host has no hotspot (Android 15 dropped the calls WifiApAdmin makes): each way in ends in its failure message. */
@RunWith(RobolectricTestRunner.class)
public class CreateHotspotTest {

    @Test
    public void hotspotPageAndNoNetworkSwitchReportTheFailureAndTheLinkOpensSettings() {
        Host host = Host.launch();
        // Waits for the floating button, bounded by 20000, instead of pumping a fixed time as the
        // other tests do.
        assertTrue(host.await(() -> host.shows("fab"), 20000));
        host.tap("fab");
        host.tap("btn_create_Hotspot");
        assertTrue(host.await(() -> "创建失败".equals(ShadowToast.getTextOfLatestToast()), 10000));

        host.tap("open_no_net_img");
        assertTrue(host.top() instanceof NoNetConnectActivity);
        host.tap("create_hotspot_layout");
        assertTrue(host.await(() -> "Could not create the hotspot".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse("the switch goes back off", host.find("check_img").isSelected());

        host.tap("create_hotspot_error_tv");
        // The last intent the host recorded in elsewhere is the one the error text sent.
        Intent settings = host.elsewhere.get(host.elsewhere.size() - 1);
        assertEquals("com.android.settings.TetherSettings", settings.getComponent().getClassName());
    }
}
