/*
 * Writes one bitmap to a file as a PNG at quality 100 when run on an executor. GlobalApplication's
 * decoder queues it to store sampled thumbnails.
 */
package com.pelnemex.phone.transfer;

import android.graphics.Bitmap;

import com.pelnemex.bitmap.BitmapUtils;

import java.io.File;

class BitmapSaveTask implements Runnable {
    final private Bitmap bitmap;
    final private File file;

    BitmapSaveTask(Bitmap bitmap, File file) {
        this.bitmap = bitmap;
        this.file = file;
    }

    @Override
    public void run() {
        BitmapUtils.saveBitmapAsPng(bitmap, file.getAbsolutePath(), 100);
    }
}
