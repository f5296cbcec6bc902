/*
 * In viewState 2, resets the select-all label to the allSelect text. In every state, it then
 * schedules a refresh and updates the selection view.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

import com.pelnemex.phone.transfer.R;

class SelectAllRunnable implements Runnable {
    final AlbumRootDelegate owner;

    SelectAllRunnable(AlbumRootDelegate delegate) {
        this.owner = delegate;
    }

    @Override
    public void run() {
        // In any other viewState the label is left unchanged.
        if (this.owner.viewState == 2) {
            this.owner.selectAllView.setText(R.string.allSelect);
        }
        this.owner.scheduleRefresh();
        this.owner.refreshSelectionView();
    }
}
