/*
 * Shows the bitmap prepared by AvatarCropRunnable as the avatar and hides the loading layout; a
 * null bitmap is passed to setImageBitmap as is.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.pelnemex.phone.transfer.ui.delegate.UserInfoDelegate;

class SetAvatarRunnable implements Runnable{
    final AvatarCropRunnable avatarTask;
    final Bitmap bitmap;
    SetAvatarRunnable(AvatarCropRunnable task,Bitmap bitmap){
        avatarTask = task;
        this.bitmap = bitmap;
    }
    public void run() {
        ((UserInfoDelegate) avatarTask.activity.viewDelegate).avatar.setImageBitmap(bitmap);
        ((UserInfoDelegate) avatarTask.activity.viewDelegate).loadLayout.setVisibility(View.GONE);
    }
}
