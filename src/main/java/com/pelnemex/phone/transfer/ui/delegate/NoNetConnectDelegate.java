/*
 * Builds the no-network screen. Taps on the back button, the hotspot row and the error hint are
 * each forwarded to the delegate's listener as the tapped view, so the listener tells them apart
 * by view. The check image's selected state serves as the hotspot check mark. It is set from the
 * device's hotspot state when the screen is built, and setChecked and isChecked let the caller
 * update and read it.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.transfer.function.wifi.WifiApAdmin;

public class NoNetConnectDelegate extends ViewDelegate implements View.OnClickListener {
    private final String tag = "NoNetConnectDelegate";

    ImageView backView;
    TextView titleView;
    RelativeLayout hotspotLayout;
    ImageView checkImage;

    TextView errorTextView;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_no_net_connect;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        Log.d(tag, "initWidget");

        backView = (ImageView) this.findView(R.id.iv_back);
        titleView = (TextView) this.findView(R.id.tv_title);
        titleView.setText(R.string.no_net_title);
        errorTextView = (TextView) this.findView(R.id.create_hotspot_error_tv);
        hotspotLayout = (RelativeLayout) this.findView(R.id.create_hotspot_layout);

        // The underlined, coloured link text is spliced into the localised failure hint by
        // String.format. Html.fromHtml then turns the markup into styled text.
        String content = "<font color=\"#1949ea\"><u>" + getActivity().getString(R.string.check_here) + "</u></font>";
        String errorText = String.format(getActivity().getString(R.string.create_hotspot_fail_tips), content);
        errorTextView.setText(Html.fromHtml(errorText));

        errorTextView.setOnClickListener(this);
        hotspotLayout.setOnClickListener(this);
        backView.setOnClickListener(this);

        checkImage = (ImageView) findView(R.id.check_img);

        // Reflects the hotspot state only at build time. Later changes need a setChecked call.
        if (WifiApAdmin.isHotspotEnabled(getActivity())) {
            setChecked(true);
        } else {
            setChecked(false);
        }
    }

    public void setChecked(boolean isChecked) {
        checkImage.setSelected(isChecked);
    }

    public boolean isChecked() {
        return checkImage.isSelected();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onCallback(v);
        }
    }
}
