/*
 * Calls the delegate's deleteSelected once onDone is called.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

import com.pelnemex.phone.transfer.ui.file.callback.SimpleCallback;

class RefreshCallback implements SimpleCallback {
    final AlbumRootDelegate owner;

    RefreshCallback(AlbumRootDelegate delegate) {
        this.owner = delegate;
    }

    @Override
    public void onDone() {
        this.owner.deleteSelected();
    }
}
