/*
 * Walks the browser's authorisation through refusal, acceptance and disconnect.
 * PhoneCheckAuthorization answers "0" or "1", and PhoneGetDeviceInfo serves as a protected request
 * whose status shows the access: 401 before, after a refusal and after a disconnect, and 200 only
 * while accepted.
 */
package com.pelnemex.airmore.iJetty.server;

import com.pelnemex.airmore.iJetty.WebBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AuthoriseBrowserTest {

    @Test
    public void phoneUserRefusesThenAcceptsAndDisconnectEndsTheAccess() throws Exception {
        WebBrowser browser = WebBrowser.open();
        assertEquals("0", browser.post("PhoneCheckAuthorization", null));
        browser.post("PhoneGetDeviceInfo", null);
        assertEquals(401, browser.status);

        // A refusal answers "false" and leaves the browser locked out.
        assertEquals("false", browser.authorise(false));
        browser.post("PhoneGetDeviceInfo", null);
        assertEquals(401, browser.status);

        assertEquals("true", browser.authorise(true));
        assertEquals("1", browser.post("PhoneCheckAuthorization", null));
        browser.post("PhoneGetDeviceInfo", null);
        assertEquals(200, browser.status);

        // Disconnect ends the access, so the same browser must be authorised again.
        assertEquals("true", browser.post("PhoneDisconnect", null));
        assertEquals("0", browser.post("PhoneCheckAuthorization", null));
        browser.post("PhoneGetDeviceInfo", null);
        assertEquals(401, browser.status);
    }
}
