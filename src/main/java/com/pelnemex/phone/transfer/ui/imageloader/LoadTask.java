/*
 * Pool-thread job for one cache miss: it sizes the target view, asks the callback for a bitmap at
 * that size, caches the bitmap and posts an ImageResult to the main thread.
 */
package com.pelnemex.phone.transfer.ui.imageloader;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

class LoadTask implements Runnable {

    final AsyncImageLoader loader;

    final ImageView imageView;
    final AsyncImageLoader.CoverBitmapLoader callback;
    final String key;

    LoadTask(AsyncImageLoader l, ImageView imageView, AsyncImageLoader.CoverBitmapLoader callback, String key){
        this.loader = l;
        this.imageView = imageView;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void run() {
        AsyncImageLoader.ImageSize size = loader.computeImageSize(imageView);
        int imageWidth = size.width;
        int imageHeight = size.height;
        Bitmap bm = null;
        // With no callback or a null bitmap, the task ends without caching or posting, and the
        // view keeps whatever it showed before.
        if(callback != null){
            bm = callback.loadBitmap(key, imageWidth, imageHeight);
        }
        if(bm == null){
            // Each exit must release the permit that ImageTaskHandler took; otherwise the loader
            // thread blocks for good once the permits run out.
            loader.semaphore.release();
            return;
        }

        loader.cacheBitmap(key, bm);

        //拿到cache值
        AsyncImageLoader.ImageResult tr = loader.new ImageResult();
        tr.bitmap = loader.getBitmap(key);
        tr.view = imageView;
        tr.key = key;
        Message msg = Message.obtain();
        msg.obj = tr;
        loader.mainHandler.sendMessage(msg);

        loader.semaphore.release();

    }

}
