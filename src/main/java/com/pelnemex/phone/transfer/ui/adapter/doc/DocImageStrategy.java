/*
 * Produces APK icons for DocAdapter rows with a disk cache. The cache path is built from the APK
 * path and the adapter's thumbSize. An existing cache file is decoded; otherwise the icon is
 * extracted at thumbSize square, saved as PNG and returned.
 */
package com.pelnemex.phone.transfer.ui.adapter.doc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.pelnemex.bitmap.BitmapUtils;
import com.pelnemex.storage.FileUtils;
import com.pelnemex.phone.transfer.ui.imageloader.AsyncImageLoader;
import com.pelnemex.transfer.function.util.StorageUtil;

import java.io.File;

class DocImageStrategy implements AsyncImageLoader.CoverBitmapLoader {
    final DocAdapter adapter;

    DocImageStrategy(DocAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Bitmap loadBitmap(String path, int width, int height) {
        Log.d("DocAdapter", "loadBitmap = " + width + "*" + height + "*" + adapter.thumbSize);
        Bitmap thumb;
        String thumbPath = FileUtils.buildCacheFilePath(path, adapter.thumbSize + "", adapter.thumbSize + "", StorageUtil.appDirPath, true);
        if (!new File(thumbPath).exists()) {
            thumb = BitmapUtils.getApkIcon(adapter.context, path, adapter.thumbSize, adapter.thumbSize);
            if (thumb == null) {
                // When no icon can be extracted, null is returned and nothing is written, so the
                // next request tries the extraction again.
                return null;
            }
            BitmapUtils.saveBitmapAsPng(thumb, thumbPath, 100);
        } else {
            thumb = BitmapFactory.decodeFile(thumbPath, null);
        }

        return thumb;

    }

}
