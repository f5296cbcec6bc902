/*
 * Select-all click handler for the open album: it ignores clicks while a SelectAllTask is running,
 * when the album has no selection list, or when the grid has no items, and otherwise runs the
 * toggle on the ALLSELECT pool.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

import android.view.View;

import com.pelnemex.executor.ExecutorManager;

class SelectAllClickListener implements View.OnClickListener {
    final AlbumRootDelegate owner;

    SelectAllClickListener(AlbumRootDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.selecting) return;
        if (this.owner.selectedItems.get(this.owner.albumAdapter.getItems().get(this.owner.selectedAlbumIndex).mediaId) == null) return;
        if (this.owner.itemAdapter.getItems() == null) return;
        ExecutorManager.getPool("ALLSELECT").execute(new SelectAllTask(this));
    }
}
