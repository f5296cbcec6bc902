/*
 * Plays the tapping phone against a freshly launched app and checks that pairing opens a channel
 * each way. The peer asks for authorization and accepts the app's dialog while pumping the host.
 * It then opens its channel and waits for the app's socket back. The test checks the dialog text,
 * the identity the app sends and the home button's connected state, then waits for a heartbeat
 * message.
 */
package com.pelnemex.transfer.function;

import com.pelnemex.host.Host;
import com.pelnemex.transfer.function.jetty.server.TransferWebService;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConnectPeerTest {

    @Test
    public void userAcceptsThePeerBothChannelsOpenAndTheHeartbeatRuns() throws Exception {
        Host host = Host.launch();
        host.pump(1600);
        TestPeer peer = new TestPeer();
        try {
            // A Result of 1 is the app's answer on accepting. pair fills peer.asked only when it
            // saw the dialog, so the next assert also shows what the screen held.
            assertEquals(1, peer.pair(host, TransferWebService.port).getInt("Result"));

            assertTrue(peer.asked, peer.asked.contains(peer.name + " wants to connect"));
            // the app's own socket to the peer carries the app's identity
            assertEquals(PersistDataMgr.getInstance().getUniqueId(),
                    peer.await(host, 5000, m -> m.optInt("ActionType") == 1).getString("UniqueID"));
            // A selected fab is the connected state; DisconnectPeerTest checks that it clears
            // after a disconnect.
            assertTrue(host.await(() -> host.find("fab").isSelected(), 10000));
            // await throws an AssertionError when no ActionType 101 arrives within 15 s, so this
            // wait is the heartbeat check itself.
            peer.await(host, 15000, m -> m.optInt("ActionType") == 101);
        } finally {
            peer.close();
        }
    }
}
