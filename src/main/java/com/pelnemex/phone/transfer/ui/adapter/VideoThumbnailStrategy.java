/*
 * Returns a video thumbnail for a path. It reads a PNG cache file named from the path and the
 * adapter's thumbnailWidth when one exists; otherwise it creates the thumbnail with
 * BitmapUtils.createVideoThumbnail and saves it to that file for the next call.
 */
package com.pelnemex.phone.transfer.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelnemex.bitmap.BitmapUtils;
import com.pelnemex.storage.FileUtils;
import com.pelnemex.phone.transfer.ui.imageloader.AsyncImageLoader;
import com.pelnemex.transfer.function.util.StorageUtil;

import java.io.File;

class VideoThumbnailStrategy implements AsyncImageLoader.CoverBitmapLoader {
    final VideoAdapter adapter;

    VideoThumbnailStrategy(VideoAdapter videoAdapter) {
        this.adapter = videoAdapter;
    }

    @Override
    public Bitmap loadBitmap(String path, int imgWidth, int imwHeight) {
        Bitmap decodeFile;
        String cachePath = FileUtils.buildCacheFilePath(path, "" + this.adapter.thumbnailWidth, "" + this.adapter.thumbnailWidth, StorageUtil.appDirPath, true);
        if (new File(cachePath).exists()) {
            decodeFile = BitmapFactory.decodeFile(cachePath, null);
        } else {
            decodeFile = BitmapUtils.createVideoThumbnail(path, true);
            // A null thumbnail is returned as is and writes no cache file, so it is tried again
            // next call; the width and height passed in are unused.
            if (decodeFile != null) {
                BitmapUtils.saveBitmapAsPng(decodeFile, cachePath, 100);
            }
        }
        return decodeFile;
    }
}
