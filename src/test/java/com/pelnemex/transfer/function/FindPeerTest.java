/*
 * Checks discovery both ways over UDP broadcast on port 4446. A socket stands in for a second
 * phone's listener. It hears the app's own announcement and sends a peer's announcement in the
 * same form. The loop pumps the app until the announcement is heard and the peer's name is on the
 * screen, within a bounded number of turns.
 */
package com.pelnemex.transfer.function;

import com.pelnemex.host.Host;
import com.pelnemex.transfer.function.jetty.server.TransferWebService;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FindPeerTest {

    @Test
    public void theAppAnnouncesItsServerAndItsRadarShowsTheAnnouncedPeerByName() throws Exception {
        // the peer's own listener on the shared announce port, as a second phone (or instance) has
        try (DatagramSocket socket = new DatagramSocket(null)) {
            // Address reuse lets this socket share port 4446 with the app's own listener, which
            // must receive the announcement sent below.
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(4446));
            // The 100 ms timeout keeps each receive short, so the loop still pumps the app and
            // reads the screen on every turn.
            socket.setSoTimeout(100);
            Host host = Host.launch();
            host.pump(1600);
            host.tap("fab");
            // The peer serves nothing here; it is built only for its name and info, so its server
            // is closed at once.
            TestPeer peer = new TestPeer();
            peer.close();
            byte[] announce = peer.info(0).toString().getBytes("UTF-8");
            String self = PersistDataMgr.getInstance().getUniqueId();
            boolean heard = false;
            boolean shown = false;
            // Runs at most 100 turns and stops as soon as both facts hold.
            for (int i = 0; i < 100 && !(heard && shown); i++) {
                // Resends on turns 0, 10, 20 and so on, so the app is announced to more than once
                // if it starts listening late.
                if (i % 10 == 0) {
                    socket.send(new DatagramPacket(announce, announce.length, new InetSocketAddress("127.255.255.255", 4446)));
                }
                try {
                    DatagramPacket packet = new DatagramPacket(new byte[512], 512);
                    socket.receive(packet);
                    JSONObject info = new JSONObject(new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
                    // The or-assignment keeps heard true once set. This socket also receives other
                    // announcements, such as this test's own, and those must not reset it.
                    heard |= self.equals(info.optString("UniqueID")) && info.getInt("Port") == TransferWebService.port;
                } catch (SocketTimeoutException | org.json.JSONException e) {
                    // nothing (readable) this time
                }
                host.pump(100);
                shown = host.screen().contains(peer.name);
            }
            assertTrue("the app's announcement names its id and server port", heard);
            assertTrue(host.screen(), shown);
        }
    }
}
