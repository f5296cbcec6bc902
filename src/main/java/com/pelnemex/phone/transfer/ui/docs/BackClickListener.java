/*
 * Returns from a file list to the category list by switching the mode first and then animating the
 * file panel out.
 */
package com.pelnemex.phone.transfer.ui.docs;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final DocsRootDelegate owner;
    BackClickListener(DocsRootDelegate d) {
        owner=d;
    }

    @Override
    public void onClick(View v) {
        owner.showAlbums(true);
        owner.slideToAlbums();
    }
}
