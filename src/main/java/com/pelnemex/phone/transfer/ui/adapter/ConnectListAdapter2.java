/*
 * Binds each list row to a String item: the base adapter's generic bindItem hands the holder to
 * the typed overload, which casts the item and sets it as the row's text.
 */
package com.pelnemex.phone.transfer.ui.adapter;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.ui.delegate.UpdateUserInfoItemDelegate;

public class ConnectListAdapter2 extends BaseListAdapter {
    private final String tag = "ConnectListAdapter";

    @Override
    protected void bindItem(int position, ViewDelegate holder) {
        // The cast holds because getItemDelegateClass makes every holder of that type.
        bindItem(position, (UpdateUserInfoItemDelegate)holder);
    }

    @Override
    protected Class<UpdateUserInfoItemDelegate> getItemDelegateClass() {
        return UpdateUserInfoItemDelegate.class;
    }

    protected void bindItem(int position, UpdateUserInfoItemDelegate holder) {
        // getItem must return a String here or the cast throws; a null item leaves the holder's
        // text unchanged.
        String item = (String) getItem(position);
        if (item != null) {
            bindText(holder, item);
        }
    }

    private void bindText(UpdateUserInfoItemDelegate holder, String text) {
        holder.setText(text);
    }
}
