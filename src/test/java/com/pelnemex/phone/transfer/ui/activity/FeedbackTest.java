/*
 * Drives the feedback form from the side menu. An invalid email and then empty content are each
 * refused with a toast. A send to a dead server address fails, and the same send after the address
 * is restored succeeds and returns to the home screen. The test then reads what the support server
 * stored for that feedback.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.host.Host;
import com.pelnemex.host.SupportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void badInputIsRefusedAFailedSendCanBeSentAgainAndTheServerKeepsTextAndLogs() throws Exception {
        Host host = Host.launch();
        host.pump(1600);
        host.tap("iv_menu");
        host.tap("feedback_layout");
        assertTrue(host.top() instanceof FeedbackActivity);

        host.type("et_Email", "nobody");
        host.type("et_Content", "the radar never finds my tablet");
        host.tap("btn_send");
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
        host.type("et_Email", "me@mail.example");
        host.type("et_Content", "");
        host.tap("btn_send");
        assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());

        // The server is down (nothing listens on port 1): the send fails and may be sent again.
        String server = System.getProperty("support.server");
        // The old value is kept so it can be restored before the retry.
        System.setProperty("support.server", "http://127.0.0.1:1");
        host.type("et_Content", "the radar never finds my tablet");
        host.tap("btn_send");
        waitForToast(host, "Could not send. Please try again");
        System.setProperty("support.server", server);
        // The content typed for the failed send is still in the form, so the same feedback goes
        // again without retyping.
        host.tap("btn_send");
        waitForToast(host, "Thank you for your feedback");
        host.pump(300);
        assertTrue(host.top() instanceof HomeActivity);

        // Folder 1 holds the first feedback the server kept: a feedback.txt of fields and the zip
        // it names.
        File kept = new File(SupportServer.feedbackFolder(), "1");
        String text = new String(Files.readAllBytes(new File(kept, "feedback.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("content: the radar never finds my tablet") && text.contains("email: me@mail.example"));
        // Pulls the .zip name from the file: line; if nothing matches, the whole text is left in
        // place and the length check fails.
        String zip = text.replaceAll("(?s).*file: (\\S+\\.zip).*", "$1");
        assertTrue(text, new File(kept, zip).length() > 0);
    }

    /**
     * await only bounds the wait; the assert then makes a missing toast fail with the text
     * actually shown.
     */
    private static void waitForToast(Host host, String text) {
        host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
