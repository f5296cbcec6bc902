/*
 * Runs the delegate's list refreshes on the looper it is given, keyed by four message codes. 61441
 * rebuilds the item list, 61442 rebuilds the album grid, and 61443 and 61444 only notify the item
 * or album adapter. Other classes in this package send these codes through mainHandler, so the
 * numbers must stay in step with them. Unknown codes are ignored.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

class ListMessageHandler extends Handler {
    final AlbumRootDelegate owner;

    ListMessageHandler(AlbumRootDelegate delegate, Looper looper) {
        super(looper);
        this.owner = delegate;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 61441:
                // Rebuilds the item list from itemList and hands the adapter the selection map.
                this.owner.itemAdapter.getItems().clear();
                // A null itemList leaves the adapter empty instead of throwing.
                if (this.owner.itemList != null) {
                    this.owner.itemAdapter.addItems(this.owner.itemList);
                }
                // The delegate's selectedItems map itself is handed over, not copied, so the
                // adapter and the delegate see the same selections.
                this.owner.itemAdapter.setSelectedMap(this.owner.selectedItems);
                this.owner.itemAdapter.notifyDataSetChanged();
                if (this.owner.loadingLayout != null) {
                    this.owner.loadingLayout.setVisibility(8);
                }
                // The root view is redrawn after the loading view is hidden.
                this.owner.getRootView().invalidate();
                return;
            case 61442:
                // Rebuilds the album grid from albumList, with the selection map beside it.
                this.owner.albumAdapter.getItems().clear();
                // The grid is cleared first, so repeated 61442 messages never duplicate albums.
                this.owner.albumAdapter.addItems(this.owner.albumList);
                this.owner.albumAdapter.setSelectedMap(this.owner.selectedItems);
                // The adapter gets a shallow copy of albumItems, so later changes to the
                // delegate's map reach it only on the next 61442.
                this.owner.albumAdapter.setAllItemsMap(new HashMap(this.owner.albumItems));
                if (this.owner.loadingLayout != null) {
                    this.owner.loadingLayout.setVisibility(8);
                }
                this.owner.albumAdapter.notifyDataSetChanged();
                return;
            // 61443 and 61444 keep the current items and only ask the adapter to redraw.
            case 61443:
                this.owner.itemAdapter.notifyDataSetChanged();
                return;
            case 61444:
                this.owner.albumAdapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}
