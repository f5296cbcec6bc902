/*
 * Runs on the loader thread. Each message submits the next queued task to the pool and then takes
 * a semaphore permit, so this thread blocks while threadCount loads are in flight.
 */
package com.pelnemex.phone.transfer.ui.imageloader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ImageTaskHandler extends Handler {

    final AsyncImageLoader loader;

    ImageTaskHandler(AsyncImageLoader l, Looper looper){
        super(looper);
        loader = l;
    }

    @Override
    public void handleMessage(Message msg) {

        loader.threadPool.execute(loader.getTask());

        try{
            loader.semaphore.acquire();
        }catch(InterruptedException e){}

    }

}
