/*
 * A back click first leaves item state with a reload requested, then slides the photo grid out to
 * show the album list.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AlbumRootDelegate owner;

    BackClickListener(AlbumRootDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.backToAlbums(true);
        this.owner.showAlbumLayout();
    }
}
