/*
 * Builds the my-QR-code screen. It sets the title, exposes the QR, avatar and name views for the
 * caller to fill, and forwards back-button taps to the delegate's listener.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;

public class MyQrCodeDelegate extends ViewDelegate
        implements View.OnClickListener {

    public ImageView qrCodeView;
    public ImageView userHeadView;
    private ImageView backView;
    public TextView userNameView;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_myqrcode;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        TextView titleView = (TextView) findView(R.id.tv_title);
        titleView.setText(R.string.myQRCode_title);

        backView = rootView.findViewById(R.id.iv_back);
        userHeadView = rootView.findViewById(R.id.iv_user_head);
        qrCodeView = rootView.findViewById(R.id.iv_QRcode);
        userNameView = rootView.findViewById(R.id.user_tv);

        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back view is the only view this class registers. If no listener is set, the tap does
        // nothing.
        if (listener != null) {
            listener.onCallback(v);
        }
    }


}
