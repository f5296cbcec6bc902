/*
 * Handles a tap on a folder row's select-all button by flipping the button's state and handing the
 * work to SelectAllTask on the large executor pool. Taps are ignored while an earlier task still
 * runs, or when either map has no list for the folder's id.
 */
package com.pelnemex.phone.transfer.ui.photofolder.sub;

import android.view.View;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.phone.transfer.ui.file.browse.AlbumItemHolder;
import com.velraria.data.model.MediaFile;

class SubClickListener implements View.OnClickListener {
    final PhotoFolderSubAdapter adapter;
    final MediaFile item;
    final AlbumItemHolder holder;

    SubClickListener(PhotoFolderSubAdapter adapter, MediaFile item, AlbumItemHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.selecting && adapter.selectedMap.get(item.mediaId) != null && adapter.allItemsMap.get(item.mediaId) != null) {
            // Selected means the folder was not fully selected before the tap, so the task will
            // select all of it.
            holder.checkView.setSelected(!adapter.selectedMap.get(item.mediaId).containsAll(adapter.allItemsMap.get(item.mediaId)));
            // Blocks further clicks until SelectAllTask ends; it clears the flag on its worker thread.
            adapter.selecting = true;
            ExecutorManager.getLargePool().execute(new SelectAllTask(this));
        }
    }
}
