/*
 * Applies the delegate's data to its list adapters on the main looper, so background work can
 * request view updates by message code. Each code either refills the file list, rebuilds the
 * category list or only redraws the file list.
 */
package com.pelnemex.phone.transfer.ui.docs;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.app.data.access.provider.DocumentDao.DocumentType;
import com.velraria.data.model.DocumentFile;

import java.util.HashMap;
import java.util.List;

class DocsHandler extends Handler {
    final DocsRootDelegate owner;

    DocsHandler(DocsRootDelegate d, Looper looper) {
        super(looper);
        owner = d;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0xF001: // MSG_SHOW_ITEMS
                if (owner.loadingLayout != null) {
                    owner.loadingLayout.setVisibility(View.GONE);
                }
                // Clears the adapter's list and refills it from currentItems, which showItemsAt
                // points at the opened type's list.
                owner.itemAdapter.getItems().clear();
                owner.itemAdapter.addItems(owner.currentItems);
                owner.itemAdapter.notifyDataSetChanged();
                break;
            case 0xF002: // MSG_SHOW_ROOT
                // Passes a copy of the map, but the per-type lists inside it are still the same
                // list objects.
                owner.rootAdapter.setSubItems(new HashMap<DocumentType, List<DocumentFile>>(owner.filesByType));
                if (owner.loadingLayout != null) {
                    owner.loadingLayout.setVisibility(View.GONE);
                }
                owner.rootAdapter.addItems(owner.categories);
                owner.rootAdapter.notifyDataSetChanged();
                break;
            case 0xF003: // MSG_NOTIFY_ITEMS
                owner.itemAdapter.notifyDataSetChanged();
                break;
        }
    }
}
