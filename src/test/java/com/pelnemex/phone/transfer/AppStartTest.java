package com.pelnemex.phone.transfer;

import com.pelnemex.host.Host;
import com.pelnemex.phone.transfer.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherFadesInThenHandsOnToHomeWithItsTabs() {
        Host host = Host.launch();
        host.pump(1600);

        assertTrue(host.top() instanceof HomeActivity);
        String screen = host.screen();
        for (String tab : new String[]{"Photos", "Albums", "Videos", "Music", "Documents"}) {
            assertTrue(screen, screen.contains(tab));
        }
    }
}
