/*
 * Builds a thumbnail for a transfer row from a key whose leading number chooses how the file after
 * it is decoded. Each decoded bitmap is saved as a PNG cache file, and later calls for the same
 * path and size read that file instead.
 */
package com.pelnemex.phone.transfer.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.pelnemex.bitmap.BitmapUtils;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.storage.FileUtils;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.imageloader.AsyncImageLoader;
import com.pelnemex.transfer.function.util.StorageUtil;

import java.io.File;

/**
 * Loads transfer item thumbnails. The key has the form "type_path".
 */
class TransferThumbnailStrategy implements AsyncImageLoader.CoverBitmapLoader {
    final TransferAdapter adapter;

    TransferThumbnailStrategy(TransferAdapter transferAdapter) {
        this.adapter = transferAdapter;
    }

    @Override
    public Bitmap loadBitmap(String path, int imgWidth, int imwHeight) {
        Bitmap decodeResource;
        Log.d("TransferAdapter", "IImageStrategy loadBitmap width*height : " + imgWidth + "*" + imwHeight);
        Bitmap bitmap = null;
        // Only the first underscore splits the key, so 1_/a_b.jpg gives type 1 and path /a_b.jpg;
        // with no underscore indexOf returns -1 and substring throws.
        String typeText = path.substring(0, path.indexOf("_"));
        String filePath = path.substring(path.indexOf("_") + 1);
        int fileType;
        try {
            // A non-numeric type is logged and yields null.
            fileType = Integer.valueOf(typeText);
        } catch (Exception e) {
            Logger.e("获取缩略图拼接有误! error:" + e.getLocalizedMessage());
            return null;
        }
        // The cache name comes from the path and the adapter's avatar size, so a changed size
        // means a new decode; the requested width and height are only logged.
        String cachePath = FileUtils.buildCacheFilePath(filePath, "" + adapter.avatarSizePx, "" + adapter.avatarSizePx, StorageUtil.appDirPath, true);
        if (!new File(cachePath).exists()) {
            switch (fileType) {
                case 0:
                    decodeResource = BitmapUtils.createScaledVideoThumbnail(filePath, adapter.avatarSizePx, adapter.avatarSizePx, true);
                    break;
                case 1:
                    // Type 1 decodes at 300 by 300, while the cache name still uses the avatar
                    // size.
                    decodeResource = BitmapUtils.decodeRotatedFile(filePath, 300, 300);
                    break;
                case 7:
                    decodeResource = BitmapUtils.getApkIcon(adapter.context, filePath, adapter.avatarSizePx, adapter.avatarSizePx);
                    break;
                case 3:
                case 10:
                    decodeResource = BitmapFactory.decodeResource(adapter.context.getResources(), R.mipmap.transfer_file_icon);
                    break;
                case 2:
                    decodeResource = BitmapUtils.getAlbumArtByPath(adapter.context, filePath, -1, -1);
                    break;
                // Other types yield null and write no cache file, so they are decoded again on
                // each call.
                default:
                    decodeResource = null;
                    break;
            }
            if (decodeResource != null) {
                bitmap = decodeResource;
                BitmapUtils.saveBitmapAsPng(bitmap, cachePath, 100);
            }
        } else {
            bitmap = BitmapFactory.decodeFile(cachePath, null);
        }
        return bitmap;
    }
}
