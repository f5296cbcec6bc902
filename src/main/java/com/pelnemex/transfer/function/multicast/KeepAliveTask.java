/*
 * Runs on its own thread and asks FoundDeviceManager to clear expired devices every 2 seconds
 * while the MulticastClient's running flag is set. An interrupt is printed and the loop carries
 * on, so only clearing that flag ends it.
 */
package com.pelnemex.transfer.function.multicast;

import com.pelnemex.transfer.function.device.FoundDeviceManager;

class KeepAliveTask implements Runnable {

    final MulticastClient mMulticastClient;

    KeepAliveTask(MulticastClient mMulticastClient) {
        this.mMulticastClient = mMulticastClient;
    }

    @Override
    public void run() {
        while (mMulticastClient.running) {
            FoundDeviceManager.getInstance().clearExpiredDevices();
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

    }


}
