package com.pelnemex.phone.transfer.ui.delegate;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.mvpframe.view.BaseViewDelegate;
import com.pelnemex.phone.transfer.R;

public class ConnectItemDelegate extends BaseViewDelegate {
    public ImageView avatarView;
    public TextView titleView;

    @Override
    public int getRootLayoutId() {
        return R.layout.connect_item;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = get(R.id.tv_text);
        avatarView = get(R.id.iv_user_head);
    }

    /**
     * Only valid after initWidget has assigned titleView.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }
}
