/*
 * Binds a single-text row from update_user_info_item; setText writes into the view found in
 * initWidget, so it must be called after initWidget.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.widget.TextView;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;

public class UpdateUserInfoItemDelegate extends ViewDelegate {
    public TextView titleText;
    @Override
    public int getRootLayoutId() {
        return R.layout.update_user_info_item;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleText = findView(R.id.tv_text);
    }
    public void setText(String text){
        titleText.setText(text);
    }
}
