package com.pelnemex.airmore.iJetty.server;

import com.pelnemex.airmore.iJetty.WebBrowser;
import com.pelnemex.common.network.NetworkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LinkToBrowserTest {

    @Test
    public void connectScreenShowsCodeAndAddressAndServerServesThePage() throws Exception {
        WebBrowser browser = WebBrowser.open();
        String screen = browser.host.screen();
        assertTrue(screen, screen.contains("LinkAirMoreActivity"));
        assertTrue(screen, screen.contains("127.0.0.1:" + WebService.port));
        String code = NetworkUtil.ipToHex("127.0.0.1") + (WebService.port == 2333 ? "" : NetworkUtil.portToHex(WebService.port, 4));
        assertTrue(screen, screen.contains(code));

        // The root page is served without authorisation and carries the authorisation request.
        String page = browser.get("/", null).text();
        assertEquals(200, browser.status);
        assertTrue(page, page.contains("PhoneRequestAuthorization"));
    }
}
