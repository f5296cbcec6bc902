/*
 * Shows the connected device's avatar on the home fab button, using the file path carried in a
 * StringEvent. Nothing happens when no device is connected.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.pelnemex.bitmap.BitmapUtils;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.delegate.HomeDelegate;
import com.pelnemex.phone.transfer.util.AvatarUtils;
import com.pelnemex.phone.transfer.util.DensityUtils;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.pelnemex.transfer.function.event.StringEvent;

import java.io.File;

class LoadAvatarRunnable implements Runnable {
    final StringEvent event;
    final HomeActivity activity;

    LoadAvatarRunnable(HomeActivity homeActivity, StringEvent stringEvent) {
        this.activity = homeActivity;
        this.event = stringEvent;
    }

    @Override
    public void run() {
        if (ConnectedDeviceManager.getInstance().getDeviceCount() > 0) {
            // The target is 67 dp in pixels for both sides, so the result is square; for example,
            // at a density of 3.0 it is scaled to 201 by 201 px.
            int dpToPx = DensityUtils.dpToPx(this.activity, 67);
            Bitmap bitmap = null;
            String str = this.event.text;
            File file = null;
            // A null or empty path leaves file null, and a missing file leaves bitmap null. Both
            // cases fall through to the default icon below.
            if (!TextUtils.isEmpty(str)) {
                file = new File(str);
            }
            if (file != null && file.exists()) {
                bitmap = AvatarUtils.loadAvatarFromPath(str);
            }
            // Fall back to the default icon when no avatar file is available
            Bitmap scaleBitmap = BitmapUtils.scaleBitmap(bitmap == null ? BitmapFactory.decodeResource(this.activity.getResources(), R.mipmap.ic_linked) : bitmap, dpToPx, dpToPx, null);
            // If scaleBitmap returns null, the button keeps its current image.
            if (scaleBitmap != null) {
                ((HomeDelegate) this.activity.viewDelegate).fabButton.setImageBitmap(scaleBitmap);
            }
        }
    }
}
