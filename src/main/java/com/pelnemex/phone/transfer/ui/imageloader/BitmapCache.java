/*
 * Memory cache for the loader that weighs each entry by its pixel data, so the max passed to
 * LruCache is a budget in bytes.
 */
package com.pelnemex.phone.transfer.ui.imageloader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapCache extends LruCache<String, Bitmap> {

    final AsyncImageLoader loader;

    BitmapCache(AsyncImageLoader imageLoader, int maxM){
        super(maxM);
        loader = imageLoader;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSize(key, value);
    }

    /**
     * Bytes per row times rows; for example, a 100x100 ARGB_8888 bitmap counts as 400 * 100 =
     * 40000.
     */
    protected int bitmapSize(String key, Bitmap value) {
        return value.getRowBytes()*value.getHeight();
    }

}
