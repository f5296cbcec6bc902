/*
 * PhotoListDelegate registers this as the adapter's selection listener, and each onDone deletes
 * the currently checked photos.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import com.pelnemex.phone.transfer.ui.file.callback.SimpleCallback;

class DeleteActionListener implements SimpleCallback {
    final PhotoListDelegate owner;

    DeleteActionListener(PhotoListDelegate photoListDelegate) {
        this.owner = photoListDelegate;
    }

    @Override
    public void onDone() {
        this.owner.deleteSelected();
    }
}
