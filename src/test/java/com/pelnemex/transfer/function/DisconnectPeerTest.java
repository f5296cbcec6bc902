/*
 * Pairs a peer, then disconnects from the home screen through the confirm dialog. It checks that
 * the app closes its socket to the peer, that the fab loses its connected state and that the
 * device manager holds no devices.
 */
package com.pelnemex.transfer.function;

import com.pelnemex.host.Host;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DisconnectPeerTest {

    @Test
    public void disconnectOnHomeClosesTheChannelsAndShowsNotConnected() throws Exception {
        Host host = Host.launch();
        host.pump(1600);
        // paired turns off the app's accept check first, so no dialog stands between launch and
        // the connected state.
        TestPeer peer = TestPeer.paired(host);
        try {
            assertTrue(host.await(() -> host.find("fab").isSelected(), 10000));

            host.tap("fab");
            assertTrue(host.screen(), host.screen().contains("Disconnect from this device?"));
            host.tap("text:Disconnect");
            // The result of this wait is not asserted; the asserts below report which condition
            // failed if it timed out.
            host.await(() -> peer.appClosed && !host.find("fab").isSelected(), 10000);
            assertTrue("the app closed its socket to the peer", peer.appClosed);
            assertFalse(host.find("fab").isSelected());
            // The count must drop to zero, not just by one, because this is the only peer that was
            // paired.
            assertEquals(0, ConnectedDeviceManager.getInstance().getDeviceCount());
        } finally {
            peer.close();
        }
    }
}
