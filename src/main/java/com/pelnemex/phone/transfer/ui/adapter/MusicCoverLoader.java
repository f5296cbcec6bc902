/*
 * MusicListAdapter uses this cover loader through AsyncImageLoader. For an audio file path it
 * decodes a cached PNG, and on the first request it creates that PNG from the track's album art.
 * The cache path comes from the url and the adapter's last stored coverWidth, used for both
 * dimensions.
 */
package com.pelnemex.phone.transfer.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.pelnemex.bitmap.BitmapUtils;
import com.pelnemex.storage.FileUtils;
import com.pelnemex.phone.transfer.ui.imageloader.AsyncImageLoader;
import com.pelnemex.transfer.function.util.StorageUtil;

import java.io.File;

class MusicCoverLoader implements AsyncImageLoader.CoverBitmapLoader {
    final MusicListAdapter adapter;

    MusicCoverLoader(MusicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Bitmap loadBitmap(String url, int width, int height) {
        Log.d("MusicAdapter", "loadBitmap = " + width + "*" + height + "*" + adapter.coverWidth);
        String thumbPath = FileUtils.buildCacheFilePath(url, "" + (adapter.coverWidth), "" + (adapter.coverWidth), StorageUtil.appDirPath, true);
        Bitmap albumArt;
        // On a cache miss, missing album art returns null and writes no file. Otherwise the
        // full-size art is saved at quality 100 and returned directly.
        if (!new File(thumbPath).exists()) {
            // 生成png
            albumArt = BitmapUtils.getAlbumArtByPath(adapter.context, url, -1, -1);
            if (albumArt == null) {
                return null;
            }
            BitmapUtils.saveBitmapAsPng(albumArt, thumbPath, 100);
            return albumArt;
        }
        albumArt = BitmapFactory.decodeFile(thumbPath, null);
        return albumArt;
    }
}
