/*
 * One click listener shared by Home's menu and title views. onClick maps the clicked view's id to
 * an intent, starts it and applies a slide-from-right transition. An id it does not know returns
 * early, so neither an activity nor the animation runs.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelnemex.phone.transfer.R;

/**
 * Side menu and title bar clicks on Home: each item opens the screen it names.
 */
class HomeClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Switching on R.id values needs them to be compile-time constants, which holds in an app
        // module but not in a library module.
        switch (view.getId()) {
            case R.id.scan_code_layout:
                // Any "statue" other than 2 opens the connect screen on its QR scanner page.
                intent = new Intent(this.activity, ConnectDeviceActivity.class);
                intent.putExtra("statue", 3);
                break;
            case R.id.link_pc_layout:
                intent = new Intent(this.activity, LinkAirMoreActivity.class);
                break;
            case R.id.setting_layout:
                intent = new Intent(this.activity, SettingActivity.class);
                break;
            case R.id.feedback_layout:
                intent = new Intent(this.activity, FeedbackActivity.class);
                break;
            case R.id.about_layout:
                intent = new Intent(this.activity, AboutActivity.class);
                break;
            case R.id.star_layout:
                // The app's store page, the same one the update check sends to outside zh_CN.
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.getPackageName()));
                break;
            case R.id.iv_QRCode:
                intent = new Intent(this.activity, MyQRCodeActivity.class);
                break;
            case R.id.iv_transfer_img:
                intent = new Intent(this.activity, TransferActivity.class);
                break;
            case R.id.iv_user_head:
            // The avatar and the user name both open the user info screen.
            case R.id.tv_userName:
                intent = new Intent(this.activity, UserInfoActivity.class);
                break;
            default:
                return;
        }
        // For the store link, startActivity throws ActivityNotFoundException when no installed app
        // can open it, and nothing here catches that.
        this.activity.startActivity(intent);
        // Must follow startActivity to apply to the transition that call just began.
        this.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
