/*
 * Runs when no crop URI was available: it hides the avatar loading layout and shows the avatar
 * failure toast.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.delegate.UserInfoDelegate;

class ShowAvatarErrorRunnable implements Runnable{
    final AvatarCropRunnable avatarTask;
    ShowAvatarErrorRunnable(AvatarCropRunnable task){
        avatarTask = task;
    }

    public void run() {
        ((UserInfoDelegate) avatarTask.activity.viewDelegate).loadLayout.setVisibility(View.GONE);
        Toast.makeText(avatarTask.activity, R.string.userInfo_avatar_fail, Toast.LENGTH_SHORT).show();
    }
}
