/*
 * Removes the currently selected pictures from the static TouchImageActivity.pictureList and
 * clears that selection. The primary selection is used if it exists, otherwise the secondary one.
 * It then posts a TransferEvent(true) and, 350 ms later, runs ItemSelectFinishTask, which
 * refreshes the pager and finishes the activity if every picture was removed.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import com.pelnemex.phone.transfer.event.TransferEvent;

import org.greenrobot.eventbus.EventBus;

class ClearSelectionTask implements Runnable {
    final TouchImageActivity activity;

    ClearSelectionTask(TouchImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stays false when both selections are null, so ItemSelectFinishTask then keeps the
        // activity open.
        boolean isAllSelected = false;
        if (TouchImageActivity.primarySelection != null) {
            // Must be computed before removeAll, because afterwards the list no longer holds the
            // selected items. For example, with 3 pictures and all 3 selected this is true. An
            // empty pictureList also gives true, since containsAll of an empty collection is true.
            isAllSelected = TouchImageActivity.primarySelection.getSelectedItems().containsAll(
                    TouchImageActivity.pictureList);
            TouchImageActivity.pictureList.removeAll(TouchImageActivity.primarySelection.getSelectedItems());
            TouchImageActivity.primarySelection.clearSelection();
        } else {
            if (TouchImageActivity.secondarySelection != null) {
                isAllSelected = TouchImageActivity.secondarySelection.getSelectedItems().containsAll(
                        TouchImageActivity.pictureList);
                TouchImageActivity.pictureList.removeAll(TouchImageActivity.secondarySelection.getSelectedItems());
                TouchImageActivity.secondarySelection.clearSelection();
            }
        }
        EventBus.getDefault().post(new TransferEvent(true));
        // The 350 ms delay posts the follow-up on the root view's message queue rather than
        // running it inside this task.
        activity.rootView.postDelayed(new ItemSelectFinishTask(this, isAllSelected), 350);
    }
}
