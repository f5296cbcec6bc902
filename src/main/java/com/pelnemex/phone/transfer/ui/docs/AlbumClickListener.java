/*
 * Handles a tap on a category row: it opens that type's file list and slides the file panel in
 * over the categories.
 */
package com.pelnemex.phone.transfer.ui.docs;

import android.view.View;
import android.widget.AdapterView;

class AlbumClickListener implements AdapterView.OnItemClickListener {
    final DocsRootDelegate owner;

    AlbumClickListener(DocsRootDelegate d) {
        owner = d;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        owner.showItemsAt(position, true);
        owner.slideToItems();
    }
}
