/*
 * Binds activity_link_airmore and offers methods to switch between the linked and unlinked panels,
 * fill in the link code and URL, and expand or collapse the extra section. initWidget must run
 * first, because every other method writes to views it looks up. Called earlier, they hit null
 * fields. The scan, disconnect, show-other and back views send their clicks to the listener
 * inherited from ViewDelegate. That caller then decides when to call toggleOtherLayout or the
 * state methods.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.airmore.iJetty.server.WebService;
import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;

/**
 * Connection status screen. Clicks go to the shared listener. The other-ideas toggle also
 * rotates its arrow icon.
 */
public class LinkAirMoreDelegate extends ViewDelegate implements View.OnClickListener {
    private final String tag = "LinkAirMoreDelegate";
    TextView titleView;
    TextView disconnectView;
    ImageView backImage;
    ImageView linkImage;
    TextView ipView;
    RelativeLayout linkLayout;
    LinearLayout noLinkLayout;
    TextView linkCodeView;
    TextView linkUrlView;
    TextView scanQrcodeView;
    ImageView showLayoutImage;
    LinearLayout showOtherIdeaLayout;
    RelativeLayout otherLayout;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_link_airmore;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        Log.d(tag, "initWidget");
        backImage = (ImageView) findView(R.id.iv_back);
        titleView = (TextView) findView(R.id.tv_title);
        linkImage = (ImageView) findView(R.id.link_iv);
        titleView.setText(R.string.slider_menu_link_airmore);
        linkCodeView = (TextView) findView(R.id.tv_link_code);
        linkLayout = (RelativeLayout) findView(R.id.link_layout);
        noLinkLayout = (LinearLayout) findView(R.id.no_link_layout);
        linkUrlView = (TextView) findView(R.id.tv_link_url);
        ipView = (TextView) findView(R.id.ip_tv);
        showLayoutImage = (ImageView) findView(R.id.show_layout_iv);
        scanQrcodeView = (TextView) findView(R.id.scan_qrcode_tv);
        disconnectView = (TextView) findView(R.id.disconnect_tv);
        otherLayout = (RelativeLayout) findView(R.id.other_layout);
        scanQrcodeView.setOnClickListener(this);
        disconnectView.setOnClickListener(this);
        showOtherIdeaLayout = (LinearLayout) findView(R.id.show_other_idea_layout);
        showOtherIdeaLayout.setOnClickListener(this);
        disconnectView.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    /**
     * 展开收起布局
     */
    public void toggleOtherLayout() {
        // The visibility of otherLayout is the only toggle state. VISIBLE collapses it with the
        // arrow at 0 degrees. Anything else, GONE or INVISIBLE, expands it with the arrow turned
        // 180 degrees.
        if (otherLayout.getVisibility() == View.VISIBLE) {
            showLayoutImage.setRotation(0);
            hideOtherLayout();
        } else {
            showLayoutImage.setRotation(180);
            showOtherLayout();
        }
    }

    /**
     * 显示互联状态
     */
    public void showLinkedState() {
        linkImage.setSelected(true);
        linkLayout.setVisibility(View.VISIBLE);
        noLinkLayout.setVisibility(View.GONE);
        // The IP is read from the shared static last remote address at the moment of the call. It
        // changes only when this method is called again.
        ipView.setText("IP:" + WebService.lastRemoteAddr);
    }

    /**
     * 断开状态
     */
    public void showUnlinkedState() {
        // The IP text is left unchanged and simply hidden along with the linked panel.
        linkImage.setSelected(false);
        linkLayout.setVisibility(View.GONE);
        noLinkLayout.setVisibility(View.VISIBLE);
    }

    private void showOtherLayout() {
        otherLayout.setVisibility(View.VISIBLE);
    }

    private void hideOtherLayout() {
        otherLayout.setVisibility(View.GONE);
    }

    /**
     * These setters write text only. Which panel is visible is left to showLinkedState and
     * showUnlinkedState.
     */
    public void setLinkCode(String linkCode) {
        linkCodeView.setText(linkCode);
    }

    public void setLinkUrl(String linkUrl) {
        linkUrlView.setText(linkUrl);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onCallback(v);
        }
    }
}
