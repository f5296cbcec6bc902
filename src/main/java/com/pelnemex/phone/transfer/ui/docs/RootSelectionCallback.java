/*
 * Forwards the category adapter's refresh callback to flushPendingUpdates. Attach and detach need
 * no action for category rows.
 */
package com.pelnemex.phone.transfer.ui.docs;

import com.pelnemex.phone.transfer.ui.file.callback.OperationCallback;

class RootSelectionCallback implements OperationCallback {
    final DocsRootDelegate owner;

    RootSelectionCallback(DocsRootDelegate d) {
        owner = d;
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onRefresh() {
        owner.flushPendingUpdates();
    }
}
