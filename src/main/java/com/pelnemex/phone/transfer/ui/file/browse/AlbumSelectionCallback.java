/*
 * Selection-state callback for the photo grid adapter: onAttach sets the select-all label to
 * cancel, onDetach sets it back to allSelect, and onRefresh schedules the owner's delayed refresh.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.file.callback.OperationCallback;

class AlbumSelectionCallback implements OperationCallback {
    final AlbumRootDelegate owner;

    AlbumSelectionCallback(AlbumRootDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onAttach() {
        this.owner.selectAllView.setText(R.string.cancel);
    }

    @Override
    public void onDetach() {
        this.owner.selectAllView.setText(R.string.allSelect);
    }

    @Override
    public void onRefresh() {
        this.owner.scheduleRefresh();
    }
}
