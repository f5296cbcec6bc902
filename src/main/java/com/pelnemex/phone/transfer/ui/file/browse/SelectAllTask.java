/*
 * Toggles selection of every photo in the open album on a pool thread, reaching the
 * AlbumRootDelegate through owner.owner. The selecting flag is raised for the run so that further
 * clicks are ignored. Label changes are posted to the main handler because views belong to the UI
 * thread, and EventBus events then announce the new state.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

import android.util.Log;

import com.pelnemex.phone.transfer.event.CancelSendEvent;
import com.pelnemex.phone.transfer.event.ItemCountEvent;

import org.greenrobot.eventbus.EventBus;

class SelectAllTask implements Runnable {
    final SelectAllClickListener owner;

    SelectAllTask(SelectAllClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.selecting = true;
        if (this.owner.owner.itemAdapter != null) {
            // The album is treated as fully selected when its selection contains every shown item,
            // and it is cleared; an album with no items also lands here, since containsAll of an
            // empty list is true.
            if (this.owner.owner.selectedItems
                    .get(this.owner.owner.albumAdapter.getItems()
                            .get(this.owner.owner.selectedAlbumIndex).mediaId)
                    .containsAll(this.owner.owner.itemAdapter.getItems())) {
                this.owner.owner.selectedItems
                        .get(this.owner.owner.albumAdapter.getItems()
                                .get(this.owner.owner.selectedAlbumIndex).mediaId)
                        .clear();
                this.owner.owner.mainHandler.postDelayed(new SelectAllLabelTask(this), 10L);
            } else {
                // Clearing before addAll keeps each item once: with 4 items and 1 already
                // selected, the list ends with 4 entries, not 5.
                this.owner.owner.selectedItems
                        .get(this.owner.owner.albumAdapter.getItems()
                                .get(this.owner.owner.selectedAlbumIndex).mediaId)
                        .clear();
                this.owner.owner.selectedItems
                        .get(this.owner.owner.albumAdapter.getItems()
                                .get(this.owner.owner.selectedAlbumIndex).mediaId)
                        .addAll(this.owner.owner.itemAdapter.getItems());
                this.owner.owner.mainHandler.postDelayed(new CancelLabelTask(this), 10L);
            }
            // 61443 is 0xf003, the value of MSG_SELECTION_CHANGED in AlbumRootDelegate.
            this.owner.owner.mainHandler.sendEmptyMessage(61443);
            // The count spans every album, so CancelSendEvent(true) is posted only when nothing is
            // selected anywhere.
            int selectedCount = this.owner.owner.getSelectedItems().size();
            if (selectedCount > 0) {
                EventBus.getDefault().post(new CancelSendEvent(false));
            } else {
                this.owner.owner.scheduleRefresh();
                EventBus.getDefault().post(new CancelSendEvent(true));
            }
            Log.d("AlbumRootDelegate", "SelectListChangeEvent");
            ItemCountEvent event = new ItemCountEvent();
            event.count = selectedCount;
            EventBus.getDefault().post(event);
        }
        this.owner.owner.selecting = false;
    }
}
