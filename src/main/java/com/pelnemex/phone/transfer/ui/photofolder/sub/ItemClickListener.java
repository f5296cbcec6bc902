/*
 * Toggles one photo's selection in the current folder when its checkbox is tapped, then redraws
 * the grid and reports the new state. The current folder's list in the adapter's selectedMap is
 * updated first, then selectStateListener learns whether the whole grid is selected. Finally a
 * CancelSendEvent and an ItemCountEvent carry the total across all folders. selectedMap must hold
 * a list for currentFolder before any click.
 */
package com.pelnemex.phone.transfer.ui.photofolder.sub;

import android.util.Log;
import android.view.View;

import com.pelnemex.phone.transfer.event.CancelSendEvent;
import com.pelnemex.phone.transfer.event.ItemCountEvent;
import com.pelnemex.phone.transfer.ui.delegate.GridItemDelegate;
import com.velraria.data.model.ImageFile;

import org.greenrobot.eventbus.EventBus;

class ItemClickListener implements View.OnClickListener {
    final PhotoFolderItemAdapter adapter;
    final GridItemDelegate holder;
    final ImageFile item;

    ItemClickListener(PhotoFolderItemAdapter adapter, GridItemDelegate holder, ImageFile item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(final View v) {
        v.clearAnimation();
        // The new state is the inverse of list membership, not of the checkbox's previous state,
        // so checkbox and list agree after every tap.
        holder.checkboxView.setSelected(!adapter.selectedMap.get(adapter.currentFolder).contains(item));
        v.clearAnimation();
        v.startAnimation(adapter.createSelectAnimation());

        if (holder.checkboxView.isSelected()) {
            Log.d("PhotoFolderItemAdapter", "mSelectView.isSelected() selectList size:" + adapter.selectedMap.get(adapter.currentFolder).size());
            if (!adapter.selectedMap.get(adapter.currentFolder).contains(item)) {
                adapter.selectedMap.get(adapter.currentFolder).add(item);
            }
        } else {
            if (adapter.selectedMap.get(adapter.currentFolder).contains(item)) {
                adapter.selectedMap.get(adapter.currentFolder).remove(item);
            }
        }

        if(adapter.selectStateListener != null){
            // An empty grid also triggers onAttach, since containsAll of an empty list is true.
            if(adapter.selectedMap.get(adapter.currentFolder) != null && adapter.getItems() != null && adapter.selectedMap.get(adapter.currentFolder).containsAll(adapter.getItems())){
                adapter.selectStateListener.onAttach();
            } else {
                adapter.selectStateListener.onDetach();
            }
        }

        adapter.notifyDataSetChanged();

        // The count covers every folder: e.g. 2 photos here plus 3 elsewhere give 5, so
        // CancelSendEvent(false) is posted.
        int count = adapter.getSelectedItems().size();
        if (count > 0) {
            EventBus.getDefault().post(new CancelSendEvent(false));
        } else {
            EventBus.getDefault().post(new CancelSendEvent(true));
        }

        Log.d("PhotoFolderItemAdapter", "SelectListChangeEvent");
        ItemCountEvent event = new ItemCountEvent();
        event.count = count;
        EventBus.getDefault().post(event);
    }
}
