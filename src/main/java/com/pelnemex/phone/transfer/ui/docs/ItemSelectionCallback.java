/*
 * Receives selection callbacks from the file list adapter. It switches the all-select button
 * between the cancel and all-select text, and a refresh request replays any deferred update.
 */
package com.pelnemex.phone.transfer.ui.docs;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.file.callback.OperationCallback;

class ItemSelectionCallback implements OperationCallback {
    final DocsRootDelegate owner;
    ItemSelectionCallback(DocsRootDelegate d) {
        owner=d;
    }

    @Override
    public void onAttach() {
        owner.allSelectButton.setText(R.string.cancel);
    }

    @Override
    public void onDetach() {
        owner.allSelectButton.setText(R.string.allSelect);
    }

    @Override
    public void onRefresh() {
        owner.flushPendingUpdates();
    }
}
