/*
 * Opens the tapped document with LaunchUtil, using the path of the adapter item at the tapped
 * position.
 */
package com.pelnemex.phone.transfer.ui.docs;

import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.transfer.function.util.LaunchUtil;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final DocsRootDelegate owner;
    ItemClickListener(DocsRootDelegate d) {
        owner=d;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (owner.itemAdapter != null) {
            // The position indexes itemAdapter's items. Nothing happens before the adapter exists.
            String path = owner.itemAdapter.getItems().get(position).path;
            LaunchUtil.openFile(owner.getContext(), path);
        }
    }
}
