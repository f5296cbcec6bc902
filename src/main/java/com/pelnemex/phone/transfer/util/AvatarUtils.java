package com.pelnemex.phone.transfer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelnemex.bitmap.BitmapUtils;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

/**
 * Loads the user's avatar: the saved portrait file, or the default head when there is none.
 */
public class AvatarUtils {

    // Avatars are decoded and saved at most this size; peers decode them at 300 x 300 too.
    private static final int AVATAR_SIZE = 300;

    public static Bitmap loadUserAvatar(Context context) {
        // Null when no portrait was saved, or when the saved file can no longer be decoded.
        Bitmap bitmap = loadAvatarFromPath(PersistDataMgr.getInstance().getPortrait());
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.transfer_user_head_normal);
        }
        return bitmap;
    }

    /**
     * Decodes the image at path upright (EXIF rotation applied); null for an empty or numeric
     * path, a missing file or an unreadable image.
     */
    public static Bitmap loadAvatarFromPath(String path) {
        // The 300 x 300 bound limits the decode size and memory for large camera photos.
        return BitmapUtils.decodeRotatedFile(path, AVATAR_SIZE, AVATAR_SIZE);
    }

    /**
     * Returns a new AVATAR_SIZE square copy of a cropped avatar; the source is left to the caller.
     */
    public static Bitmap compressBitmap(Bitmap src) {
        // Always a new bitmap, even when src is already 300 x 300.
        return BitmapUtils.scaleBitmap(src, AVATAR_SIZE, AVATAR_SIZE, null);
    }
}
