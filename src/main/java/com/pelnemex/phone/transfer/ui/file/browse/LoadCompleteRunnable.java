/*
 * Marks loading as finished by setting viewState to 1, then redraws the album adapter and the root
 * view.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

class LoadCompleteRunnable implements Runnable {
    final AlbumRootDelegate owner;
    final boolean loading;

    LoadCompleteRunnable(AlbumRootDelegate delegate, boolean loading) {
        this.owner = delegate;
        this.loading = loading;
    }

    @Override
    public void run() {
        this.owner.viewState = 1;
        // With loading false, the album layout is shown and the item layout is hidden. With
        // loading true, both keep their current visibility.
        if (!this.loading) {
            this.owner.albumLayout.setVisibility(0);
            this.owner.itemLayout.setVisibility(8);
        }
        this.owner.albumAdapter.notifyDataSetChanged();
        this.owner.getRootView().invalidate();
    }
}
