/*
 * On a tap, passes the position to the delegate's enterItemState with true and then calls
 * showItemLayout, in that order.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumRootDelegate owner;

    ItemClickListener(AlbumRootDelegate delegate) {
        this.owner = delegate;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The delayed reopen in EmptyViewScrollRunnable calls this same method with false.
        this.owner.enterItemState(position, true);
        this.owner.showItemLayout();
    }
}
