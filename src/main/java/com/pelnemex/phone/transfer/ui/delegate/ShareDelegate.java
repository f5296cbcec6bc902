/*
 * Sets up the share screen: a title, a back button that forwards the clicked View to the listener,
 * and a version label shown as "v" plus the app version name. On one device model the background
 * gets a fixed size.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.GlobalApplication;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.util.DensityUtils;

public class ShareDelegate extends ViewDelegate implements View.OnClickListener {
    RelativeLayout backgroundLayout;
    TextView title;
    private final String tag = "ShareDelegate";
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_share;
    }
    @Override
    public void initWidget() {
        super.initWidget();
        title = findView(R.id.tv_title);
        title.setText(R.string.share);

        backgroundLayout = findView(R.id.iv_bg);
        // Only when Build.MODEL matches this exact string, the background is forced to 260x260 dp,
        // converted to pixels by DensityUtils for this screen's density.
        if (Build.MODEL.equals("Nexus 6P")) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backgroundLayout.getLayoutParams();
            lp.height = DensityUtils.dpToPx(getActivity(), 260);
            int w = DensityUtils.dpToPx(getActivity(), 260);
            lp.width = w;
            backgroundLayout.setLayoutParams(lp);

        }

        ImageView backButton = findView(R.id.iv_back);
        backButton.setOnClickListener(this);

        TextView releaseCodeText = findView(R.id.about_releaseCode);
        // Any exception while reading the version name is swallowed, leaving the label with its
        // layout text.
        try {
            releaseCodeText.setText("v" + GlobalApplication.getVersionName());
        } catch (Exception e) {
        }
    }
    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onCallback(view);
        }
    }
}
