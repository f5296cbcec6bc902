/*
 * Runs contact and group editing through the browser API: a contact is added, its phone row
 * updated, it is deleted, and a group is added, renamed and deleted. The IDs used by update and
 * delete come from the JSON that the add requests return. Checks read the list text, and an
 * existing contact must survive the deletion of the new one.
 */
package com.pelnemex.airmore.iJetty.server;

import com.pelnemex.airmore.iJetty.WebBrowser;
import com.pelnemex.host.HostProviders;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Test
    public void browserListsAddsEditsAndDeletesContactsAndGroups() throws Exception {
        HostProviders.addContact("Ada Lovelace", "5551234");
        WebBrowser browser = WebBrowser.open();
        assertEquals("true", browser.authorise(true));
        assertTrue(browser.post("ContactGetList", null).contains("Ada Lovelace"));

        // ContactAdd takes an array and answers an array in the same order; the first entry
        // carries the new RawContactId and the ID of each phone row.
        JSONObject bob = new JSONArray(browser.post("ContactAdd",
                "[{\"Name\":{\"FirstName\":\"Bob\",\"LastName\":\"Smith\",\"DisplayName\":\"Bob Smith\"},"
                        + "\"Phone\":[{\"Name\":\"5557777\",\"Type\":2}]}]")).getJSONObject(0);
        String id = bob.getString("RawContactId");
        String phoneRow = bob.getJSONArray("Phone").getJSONObject(0).getString("ID");
        // The phone row is named by its ID, so this update must change that row: afterwards the
        // list holds 5558888 and no longer 5557777.
        browser.post("ContactUpdate", "[{\"RawContactId\":\"" + id + "\",\"Phone\":[{\"ID\":\"" + phoneRow
                + "\",\"Name\":\"5558888\",\"Type\":2,\"Operator\":\"2\"}]}]");
        String list = browser.post("ContactGetList", null);
        assertTrue(list, list.contains("5558888") && !list.contains("5557777"));
        browser.post("ContactDeleteMul", "[{\"RawContactId\":\"" + id + "\"}]");
        list = browser.post("ContactGetList", null);
        assertFalse(list, list.contains("Bob Smith"));
        // Only the named raw contact is deleted.
        assertTrue(list, list.contains("Ada Lovelace"));

        // The group's ID comes from the add answer and is used by both update and delete.
        long group = new JSONArray(browser.post("ContactAddGroup", "[{\"GroupName\":\"Friends\"}]")).getJSONObject(0).getLong("ID");
        browser.post("ContactUpdateGroup", "[{\"ID\":\"" + group + "\",\"GroupName\":\"Family\"}]");
        JSONArray groups = new JSONArray(browser.post("ContactGroupGetList", null));
        assertEquals(1, groups.length());
        assertEquals("Family", groups.getJSONObject(0).getString("GroupName"));
        browser.post("ContactDeleteGroup", "[{\"ID\":" + group + "}]");
        // With the only group gone, the list is an empty JSON array.
        assertEquals("[]", browser.post("ContactGroupGetList", null));
    }
}
