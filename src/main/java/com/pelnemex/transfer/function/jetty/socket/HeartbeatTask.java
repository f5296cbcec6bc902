/*
 * Runs once a second on the servlet's heartbeat timer, counting ticks since a heartbeat last reset
 * the count. At 90 ticks, about 90 seconds without a heartbeat, it disconnects the client's device
 * and removes and closes the client. It also resets the count and cancels and clears the timer, so
 * the next heartbeat starts a fresh one.
 */
package com.pelnemex.transfer.function.jetty.socket;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {

    final ChannelListener listener;

    HeartbeatTask(ChannelListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.client.getServlet().heartbeatCount += 1;
        if (listener.client.getServlet().heartbeatCount >= 90) {
            Logger.log("ChannelSocketServlet", "HEART BREAK TIMEOUT!!!");
            ConnectedDeviceManager.getInstance().disconnectDevice(listener.client.uniqueId);
            ChannelSocketServlet.removeClient(listener.client);

            listener.client.getServlet().heartbeatCount = 0;
            if (listener.client.getServlet().heartbeatTimer != null) {
                listener.client.getServlet().heartbeatTimer.cancel();
                listener.client.getServlet().heartbeatTimer = null;
            }
        }
    }
}
