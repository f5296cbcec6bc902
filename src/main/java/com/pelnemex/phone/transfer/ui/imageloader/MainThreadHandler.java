/*
 * Applies loaded bitmaps on the main looper, but only while the view's tag still equals the
 * request key, so a view reused for another key does not show an outdated image.
 */
package com.pelnemex.phone.transfer.ui.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

class MainThreadHandler extends Handler {

    final AsyncImageLoader loader;

    MainThreadHandler(AsyncImageLoader l, Looper looper) {
        super(looper);
        loader = l;
    }

    @Override
    public void handleMessage(Message msg) {
        AsyncImageLoader.ImageResult r = (AsyncImageLoader.ImageResult)msg.obj;
        ImageView view = r.view;
        Bitmap bm = r.bitmap;
        String key = r.key;
        String tag = view.getTag().toString();
        if(tag.equals(key)){
            view.setImageBitmap(bm);
        }
    }

}
