/*
 * Implements OperationCallback for the delegate: onRefresh forwards to scheduleRefresh, and
 * onAttach and onDetach do nothing.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

import com.pelnemex.phone.transfer.ui.file.callback.OperationCallback;

class OperationListener implements OperationCallback {
    final AlbumRootDelegate owner;

    OperationListener(AlbumRootDelegate delegate) {
        this.owner = delegate;
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onRefresh() {
        this.owner.scheduleRefresh();
    }
}
