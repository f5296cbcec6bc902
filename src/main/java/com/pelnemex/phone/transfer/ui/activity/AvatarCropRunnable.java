/*
 * Turns the image behind the activity's crop URI into a compressed avatar, saves it as a PNG under
 * the portrait directory and posts the bitmap to the main handler for display after 50 ms. When
 * cropUri is null, it posts an error runnable instead.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.pelnemex.bitmap.BitmapUtils;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.phone.transfer.util.AvatarUtils;
import com.pelnemex.transfer.function.util.StorageUtil;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

import java.io.File;

class AvatarCropRunnable implements Runnable{
    final UserInfoActivity activity;
    AvatarCropRunnable(UserInfoActivity activity){
        this.activity = activity;
    }
    public void run() {
        Bitmap copBitmap = null;
        if (activity.cropUri != null) {
            Log.d("UserInfoActivity", "start cut uri tempFile:" + activity.cropUri);
            // photoPath holds the source path first and is replaced by the saved PNG path only
            // when decoding succeeds.
            activity.photoPath = StorageUtil.getPathFromUri(activity,activity.cropUri);
            Logger.log("UserInfoActivitystart cut userHead path:" + activity.photoPath);
            final Bitmap resultBm = BitmapFactory.decodeFile(activity.photoPath);
            if (resultBm != null) {
                Log.d("UserInfoActivity", "bitmap != null");
                copBitmap = AvatarUtils.compressBitmap(resultBm);
                if (!resultBm.isRecycled()) {
                    resultBm.recycle();
                }
                // The file name is the unique id followed by the current millisecond count, e.g.
                // id "u1" at 1234 ms gives "u11234.png".
                activity.photoPath = StorageUtil.portraitDirPath + File.separator + PersistDataMgr.getInstance().getUniqueId() + System.currentTimeMillis() + ".png";
                Logger.log("UserInfoActivitystart cut userHead savePath:" + activity.photoPath);
                BitmapUtils.saveBitmap(copBitmap, activity.photoPath);

            }

            // copBitmap stays null if decoding failed, so SetAvatarRunnable then receives null.
            final Bitmap cropBitmap = copBitmap;
            activity.mainHandler.postDelayed(new SetAvatarRunnable(this,cropBitmap), 50);
        } else {
            activity.mainHandler.postDelayed(new ShowAvatarErrorRunnable(this),50);

        }
    }
}
