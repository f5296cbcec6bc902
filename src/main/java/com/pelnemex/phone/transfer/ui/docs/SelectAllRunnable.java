/*
 * Toggles the selection of every file in the open type on an executor thread: if all are selected
 * it clears them, otherwise it selects them all. Button text changes are posted to handler3, and
 * the new total selection count is broadcast over EventBus.
 */
package com.pelnemex.phone.transfer.ui.docs;

import android.util.Log;

import com.pelnemex.phone.transfer.event.CancelSendEvent;
import com.pelnemex.phone.transfer.event.ItemCountEvent;

import org.greenrobot.eventbus.EventBus;

class SelectAllRunnable implements Runnable {
    final AllSelectClickListener owner;

    SelectAllRunnable(AllSelectClickListener d) {
        owner = d;
    }

    @Override
    public void run() {
        // selectInProgress stays set for the whole run, so AllSelectClickListener ignores taps
        // until it ends.
        owner.owner.selectInProgress = true;
        if (owner.owner.itemAdapter != null) {
            // selectedPosition must index a category row; showItemsAt sets it when a type is
            // opened.
            final int pos = (Integer) owner.owner.rootAdapter.getItems()
                    .get(owner.owner.selectedPosition).extra;
            if (owner.owner.selectedByType.get(owner.owner.toFileType(pos)) != null
                    && owner.owner.itemAdapter.getItems() != null
                    && owner.owner.selectedByType.get(owner.owner.toFileType(pos)).containsAll(
                    owner.owner.itemAdapter.getItems())) {
                owner.owner.selectedByType.get(owner.owner.toFileType(pos)).clear();
                owner.owner.handler3.postDelayed(new ResetSelectTextRunnable(this), 10);
            } else {
                // The selection is replaced rather than appended to, so no file is added twice;
                // for example, 2 of 5 selected becomes 5 of 5.
                owner.owner.selectedByType.get(owner.owner.toFileType(pos)).clear();
                owner.owner.selectedByType.get(owner.owner.toFileType(pos)).addAll(
                        owner.owner.itemAdapter.getItems());
                owner.owner.handler3.postDelayed(new CancelTextRunnable(this), 10);
            }
            // MSG_NOTIFY_ITEMS
            owner.owner.handler3.sendEmptyMessage(0xF003);
            int itemsCount = owner.owner.getSelectedItems().size();
            // The count spans all types. When it is 0, deferred updates are replayed, and
            // CancelSendEvent carries whether the selection is empty.
            if (itemsCount > 0) {
                EventBus.getDefault().post(new CancelSendEvent(false));
            } else {
                owner.owner.flushPendingUpdates();
                EventBus.getDefault().post(new CancelSendEvent(true));
            }
            Log.d("DocsRootDelegate", "SelectListChangeEvent");
            ItemCountEvent itemCountEvent = new ItemCountEvent();
            itemCountEvent.count = itemsCount;
            EventBus.getDefault().post(itemCountEvent);
        }
        owner.owner.selectInProgress = false;
    }
}
