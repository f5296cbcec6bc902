/*
 * Builds bitmaps for OtherFileAdapter from keys of the form type_path. It splits the key at the
 * first underscore, parses the type, and checks a cache file named from the path and the adapter's
 * thumbSizePx. An existing cache file is decoded; otherwise a bitmap is made according to the
 * type, saved as PNG and returned.
 */
package com.pelnemex.phone.transfer.ui.adapter.folder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.pelnemex.bitmap.BitmapUtils;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.storage.FileUtils;
import com.pelnemex.phone.transfer.ui.imageloader.AsyncImageLoader;
import com.pelnemex.transfer.function.util.StorageUtil;

import java.io.File;

class OtherFileImageStrategy implements AsyncImageLoader.CoverBitmapLoader {

    final OtherFileAdapter adapter;

    OtherFileImageStrategy(OtherFileAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public Bitmap loadBitmap(String path, int size, int value) {
        Log.d("OtherFileAdapter", "IImageStrategy loadBitmap width*height : " + size + "*" + value);
        // key 格式为 "类型_路径"
        String fileType = path.substring(0, path.indexOf("_"));
        path = path.substring(path.indexOf("_") + 1);
        int type;
        try {
            // A non-numeric prefix is logged and the load yields null.
            type = Integer.valueOf(fileType);
        } catch (Exception e) {
            Logger.error("获取缩略图拼接有误! error:" + e.getLocalizedMessage());
            return null;
        }
        Log.d("OtherFileAdapter", "IImageStrategy fileType : " + type);
        Bitmap thumb;
        String thumbPath = FileUtils.buildCacheFilePath(path, adapter.thumbSizePx + "", adapter.thumbSizePx + "", StorageUtil.appDirPath, true);
        if (!new File(thumbPath).exists()) {
            switch (type) {
                case 7:
                    thumb = BitmapUtils.getApkIcon(adapter.context, path, adapter.thumbSizePx, adapter.thumbSizePx);
                    break;
                case 2:
                    thumb = BitmapUtils.getAlbumArtByPath(adapter.context, path, -1, -1);//专辑封面
                    break;
                case 0:
                    thumb = BitmapUtils.createScaledVideoThumbnail(path, adapter.thumbSizePx, adapter.thumbSizePx, true);
                    break;
                default:
                    thumb = adapter.getTypeIcon(type);
                    break;
            }
            if (thumb == null) {
                // A null bitmap returns null without writing the cache, so the next load tries
                // again.
                return null;
            }
            BitmapUtils.saveBitmapAsPng(thumb, thumbPath, 100);
        } else {
            thumb = BitmapFactory.decodeFile(thumbPath, null);
        }

        return thumb;

    }


}
