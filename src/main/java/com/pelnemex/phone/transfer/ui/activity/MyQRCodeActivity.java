/*
 * Builds the page that shows this device's own QR code, avatar and display name. All work happens
 * once, in bindEventListener: the self info is initialised first, then the current connection info
 * is encoded as JSON into a square QR bitmap and set as the background of the QR view. The avatar
 * and the stored display name are filled in after that. Back and close share one exit path with a
 * slide-out transition.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.pelnemex.bitmap.BitmapUtils;
import com.pelnemex.mvpframe.callback.Callback;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.util.DensityUtils;
import com.pelnemex.phone.transfer.ui.delegate.MyQrCodeDelegate;
import com.pelnemex.phone.transfer.zxing.QrCodeEncoder;
import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

import org.json.JSONException;

public class MyQRCodeActivity extends BaseListenActivity<MyQrCodeDelegate> {
    //事件监听
    private Callback<View> clickListener = new MyQRCodeClickListener(this);

    //关闭本Activity
    final void closeActivity() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    protected Class<MyQrCodeDelegate> getDelegateClass() {
        return MyQrCodeDelegate.class;
    }

    @Override
    protected void bindEventListener() {
        viewDelegate.setListener(clickListener);

        //初始化自己的信息
        PersistDataMgr.getInstance().initSelfInfo();
        //显示二维码
        try {
            // Width and height both use this value, so the QR bitmap is square and 300 dp per side
            // in pixels.
            int dimen = DensityUtils.dpToPx(getApplicationContext(), 300);
            //生成二维码图片
            Bitmap bitmap = QrCodeEncoder.createQrCode(ConnectInfo.current().toJson().toString(), dimen, dimen);
            Drawable drawable = BitmapUtils.bitmapToDrawable(bitmap);
            viewDelegate.qrCodeView.setBackgroundDrawable(drawable);
        } catch (JSONException ex) {
            // A JSON failure only leaves the QR view without a background; the avatar and name
            // below are still set.
            ex.printStackTrace();
        }

        //显示头像
        Bitmap myAvatar = com.pelnemex.phone.transfer.util.AvatarUtils.loadUserAvatar(this);
        viewDelegate.userHeadView.setImageBitmap(myAvatar);

        //用户名称
        String userName = PersistDataMgr.getInstance().getShowName();
        viewDelegate.userNameView.setText(userName);
    }

}
