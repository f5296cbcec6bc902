package com.pelnemex.phone.transfer.ui.activity;

import android.content.Intent;

import com.pelnemex.phone.transfer.ui.dialog.model.ListDialogData;

/**
 * Answers the avatar source list: item 0 takes a photo with the camera, item 1 picks one from the
 * album. Both results come back to UserInfoActivity.onActivityResult.
 */
class PhotoChooserCallback implements ListDialogData.ItemSelectListener {

    final UserInfoActivity activity;

    PhotoChooserCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        // Any index other than 0 or 1 does nothing.
        if (index == 0) {
            activity.startSystemCamera(activity, activity.REQUEST_CAMERA);
        } else if (index == 1) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, activity.REQUEST_ALBUM);
        }
    }
}
