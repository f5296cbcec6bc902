/*
 * Wraps the hotspot-creation screen. initWidget looks up a floating action button, a QR code
 * container and image, and a tips label, and the setters let a presenter drive them. Every setter
 * writes to a looked-up view, so initWidget must run first.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;
import com.github.clans.fab.FloatingActionButton;

public class HotspotDelegate extends ViewDelegate {
    FloatingActionButton fabCreateQr;
    LinearLayout qrLayout;
    ImageView qrImage;
    TextView tipsText;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_create_hotspot;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        fabCreateQr = findView(R.id.fab_create_QRcode);
        qrLayout = findView(R.id.layout_QRcode);
        qrImage = findView(R.id.iv_QRcode);
        tipsText = findView(R.id.tv_link_tips);
    }

    public void setFabProgress(int progress) {
        // The second argument makes the button's progress change animate.
        fabCreateQr.setProgress(progress, true);
    }

    public void setQrVisible(boolean qrVisible) {
        // GONE rather than INVISIBLE, so the hidden container takes up no layout space.
        qrLayout.setVisibility(qrVisible ? View.VISIBLE : View.GONE);
    }

    public void setQrBitmap(Bitmap bitmap) {
        qrImage.setImageBitmap(bitmap);
    }

    public void setTipsText(String tipsText) {
        this.tipsText.setText(tipsText);
    }
}
