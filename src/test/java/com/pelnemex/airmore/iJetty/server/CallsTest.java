/*
 * Checks that the browser reads the call log, with names resolved from contacts, and that it can
 * make a call. One contact and one incoming call are added, the list must hold that single call,
 * and a CallMake request must start a call intent outside the app once the host loop is pumped.
 */
package com.pelnemex.airmore.iJetty.server;

import android.content.Intent;
import android.provider.CallLog;

import com.pelnemex.airmore.iJetty.WebBrowser;
import com.pelnemex.host.HostProviders;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    @Test
    public void browserListsTheCallLogAndMakesACall() throws Exception {
        // The contact's number matches the call, so the list can show a name instead of the
        // number.
        HostProviders.addContact("Ada Lovelace", "5551234");
        // An incoming call lasting 42, which comes back unchanged as Duration.
        HostProviders.addCall("5551234", CallLog.Calls.INCOMING_TYPE, 42);
        WebBrowser browser = WebBrowser.open();
        assertEquals("true", browser.authorise(true));

        JSONArray calls = new JSONArray(browser.post("CallHistoryGetList", null));
        assertEquals(1, calls.length());
        JSONObject call = calls.getJSONObject(0);
        assertEquals("Ada Lovelace", call.getString("ShowName"));
        assertEquals(42, call.getInt("Duration"));
        assertEquals(CallLog.Calls.INCOMING_TYPE, call.getInt("Type"));

        // The number called differs from the one in the log, so the intent's data proves it came
        // from this request.
        assertEquals("true", browser.post("CallMake", "{\"Phone\":\"5559999\"}"));
        browser.host.pump(100);
        // The last intent started outside the app, seen after pumping.
        Intent dial = browser.host.elsewhere.get(browser.host.elsewhere.size() - 1);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:5559999", dial.getDataString());
    }
}
