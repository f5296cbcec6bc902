/*
 * Posts an ItemCountEvent with the current number of selected items on the default EventBus.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

import org.greenrobot.eventbus.EventBus;

import com.pelnemex.phone.transfer.event.ItemCountEvent;

class PostCountEventRunnable implements Runnable {
    final AlbumRootDelegate owner;


    PostCountEventRunnable(AlbumRootDelegate delegate) {
        this.owner = delegate;
    }

    @Override
    public void run() {
        ItemCountEvent event = new ItemCountEvent();
        // The count is read when the runnable runs, not when it is created, so it reflects the
        // selection at that moment.
        event.count = this.owner.getSelectedItems().size();
        EventBus.getDefault().post(event);
    }
}
