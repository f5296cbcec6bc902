/*
 * Launches the transfer app through the host and checks that the launcher gives way to the home
 * screen with its five tabs, and that the transfer server started by the app answers HTTP on its
 * port. The server check polls a request until it gets a reply or 20 seconds pass.
 */
package com.pelnemex.phone.transfer;

import com.pelnemex.host.Host;
import com.pelnemex.phone.transfer.ui.activity.HomeActivity;
import com.pelnemex.transfer.function.jetty.server.TransferWebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherFadesInThenHandsOnToHomeWithItsTabs() throws Exception {
        Host host = Host.launch();
        // 1600 ms of the host loop lets the fade-in finish and the home activity open.
        host.pump(1600);

        assertTrue(host.top() instanceof HomeActivity);
        String screen = host.screen();
        for (String tab : new String[]{"Photos", "Albums", "Videos", "Music", "Documents"}) {
            assertTrue(screen, screen.contains(tab));
        }
        // The transfer server started with the app answers on the port it took.
        assertTrue(host.await(AppStartTest::serverAnswers, 20000));
    }

    /**
     * Any HTTP status counts as an answer; getResponseCode gives -1 when the reply is not valid
     * HTTP, and a refused connection throws and gives false.
     */
    private static boolean serverAnswers() {
        try {
            return ((HttpURLConnection) new URL("http://127.0.0.1:" + TransferWebService.port + "/").openConnection()).getResponseCode() > 0;
        } catch (IOException e) {
            return false;
        }
    }
}
