/*
 * Handles a click on a category's select-all button. The click is ignored while a bulk change is
 * running, or when the category lacks a selected list or a file list. For a category with no files
 * it only toggles the button and its label. Otherwise it marks the button selected unless all
 * files are already selected, sets busy and runs DocSelectRunnable on the large pool to apply that
 * state.
 */
package com.pelnemex.phone.transfer.ui.adapter.doc;

import android.view.View;

import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.docs.AlbumItemView;
import com.pelnemex.phone.transfer.ui.docs.DocsRootDelegate;
import com.velraria.data.model.MediaFile;

class DocSubClickListener implements View.OnClickListener {
    final DocSubAdapter adapter;
    final int folderType;
    final MediaFile file;
    final AlbumItemView holder;

    DocSubClickListener(DocSubAdapter adapter, int fileType, MediaFile model, AlbumItemView holder) {
        this.adapter = adapter;
        folderType = fileType;
        file = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // busy is written back on the pool thread; the field is volatile so this read sees that
        // write.
        if (adapter.busy || adapter.selectedMap.get(DocsRootDelegate.toFileType(folderType)) == null || adapter.subItems.get(DocsRootDelegate.toFileType(folderType)) == null) {
            return;
        }

        if (adapter.subItems.get(DocsRootDelegate.toFileType(folderType)) == null && file.size == 0) {
            holder.checkView.setSelected(!holder.checkView.isSelected());
            if(holder.checkView.isSelected()) {
                holder.checkView.setText(R.string.cancel);
            }else{
                holder.checkView.setText(R.string.allSelect);
            }

        } else {
            if (adapter.subItems.get(DocsRootDelegate.toFileType(folderType)).size() == 0) {

                holder.checkView.setSelected(!holder.checkView.isSelected());
                if(holder.checkView.isSelected()) {
                    holder.checkView.setText(R.string.cancel);
                }else{
                    holder.checkView.setText(R.string.allSelect);
                }
            }else {
                // The state comes from the lists: with 3 of 5 files selected the button becomes
                // selected and all are selected; with 5 of 5 it becomes unselected and the list is
                // cleared.
                holder.checkView.setSelected(!adapter.selectedMap.get(DocsRootDelegate.toFileType(folderType)).containsAll(adapter.subItems.get(DocsRootDelegate.toFileType(folderType))));
                // Replacing the list runs on a pool thread. The label and the refresh are posted
                // back to the main thread afterwards.
                // Blocks further clicks until DocSelectRunnable ends; it clears the flag on its worker.
                adapter.busy = true;
                ExecutorManager.getLargePool().execute(new DocSelectRunnable(this));
            }
        }

    }
}
