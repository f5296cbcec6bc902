/*
 * Binds the layout of one connection list item. initWidget looks up the title text and avatar
 * image, and setTitle writes the title, so initWidget must run before setTitle.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;

public class ConnectItemDelegate extends ViewDelegate {
    public ImageView avatarView;
    public TextView titleView;

    @Override
    public int getRootLayoutId() {
        return R.layout.connect_item;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = findView(R.id.tv_text);
        avatarView = findView(R.id.iv_user_head);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
