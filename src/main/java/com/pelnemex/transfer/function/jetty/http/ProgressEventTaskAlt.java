/*
 * Posts the same StatusEvent of type 4101 on the default EventBus; serveFile queues it on a pool
 * while sending whole files.
 */
package com.pelnemex.transfer.function.jetty.http;

import com.pelnemex.transfer.function.connect.StatusEvent;

import org.greenrobot.eventbus.EventBus;

final class ProgressEventTaskAlt implements Runnable {

    @Override
    public void run() {
        StatusEvent data = new StatusEvent();
        data.type = 4101;
        EventBus.getDefault().post(data);
    }
}
