/*
 * Handles the profile screen. Tapping outside or on the avatar drops focus from the name field,
 * and the avatar also opens a photo chooser whose buttons start the camera (request 1) or a
 * gallery pick (request 2). Submit saves the name and portrait, rebuilds the local self info and
 * multicast data, and broadcasts the change when devices are connected.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.delegate.UserInfoDelegate;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.pelnemex.transfer.function.db.bean.UserInfo;
import com.pelnemex.transfer.function.multicast.MulticastServer;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

import org.json.JSONObject;

class UserInfoClickListener implements Callback<View> {

    final UserInfoActivity activity;
    UserInfoClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                activity.exitPage();
                break;
            case R.id.all_layout:
                ((UserInfoDelegate) activity.viewDelegate).nameInput.setFocusable(false);
                ((UserInfoDelegate) activity.viewDelegate).nameInput.clearFocus();
                break;

            case R.id.tv_submit:
                int length = ((UserInfoDelegate) activity.viewDelegate).nameInput.getText().toString().length();
                // Accepts 1 to 12 characters, counted as UTF-16 units: "Sam" passes, while an
                // empty or 13-character name shows the cannot-update toast and keeps the page
                // open.
                if (length > 0 && length <= 12) {
                    PersistDataMgr.getInstance().setShowName(activity, ((UserInfoDelegate) activity.viewDelegate).nameInput.getText().toString());
                    // photoPath is the path AvatarCropRunnable last stored, if it ran.
                    PersistDataMgr.getInstance().setPortrait(activity, activity.photoPath);
                    PersistDataMgr.getInstance().initSelfInfo();
                    try {
                        // Failures while preparing multicast data are only logged, so the save and
                        // exit still happen.
                        MulticastServer.getInstance().prepareData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.finish();
                    // Peers are notified only when at least one device is connected, and the
                    // message is the user info JSON with ActionType 5 added.
                    if (ConnectedDeviceManager.getInstance().getDeviceCount() > 0) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUniqueId(PersistDataMgr.getInstance().getUniqueId());
                        userInfo.setPortrait(activity.photoPath);
                        userInfo.setShowName(PersistDataMgr.getInstance().getShowName());
                        try {
                            JSONObject jsonObject = userInfo.toJson();
                            jsonObject.put("ActionType", 5);
                            ConnectedDeviceManager.getInstance().sendToAll(jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    Toast.makeText(activity, R.string.userName_can_not_update, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_user_image:
                ((UserInfoDelegate) activity.viewDelegate).nameInput.setFocusable(false);
                ((UserInfoDelegate) activity.viewDelegate).nameInput.clearFocus();
                activity.showPhotoChooser();
                break;
            case R.id.btn_takePicture:
                activity.startSystemCamera(activity, 1);
                ((UserInfoDelegate) activity.viewDelegate).setBottomVisible(false);
                break;

            case R.id.btn_choicePicture:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                activity.startActivityForResult(intent, 2);
                ((UserInfoDelegate) activity.viewDelegate).setBottomVisible(false);
                break;
        }
    }
}
