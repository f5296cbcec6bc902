/*
 * Checks the home screen's double-back exit: a first back shows the exit tip toast and leaves the
 * activity running, and a second back, sent at once with no time pumped between, closes it.
 */
package com.pelnemex.phone.transfer;

import com.pelnemex.host.Host;
import com.pelnemex.phone.transfer.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DoubleBackExitTest {

    @Test
    public void firstBackWarnsAndASecondWithinTwoSecondsCloses() {
        Host host = Host.launch();
        // 1600 ms of the host's time lets the launch reach HomeActivity before the top activity is
        // cast to it.
        host.pump(1600);
        HomeActivity home = (HomeActivity) host.top();

        host.back();
        assertEquals(home.getString(R.string.exit_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // The exit itself (System.exit) is posted 500 ms later, past what this test lets run.
        host.back();
        // Either finishing or already destroyed counts as closed.
        assertTrue(home.isFinishing() || home.isDestroyed());
    }
}
