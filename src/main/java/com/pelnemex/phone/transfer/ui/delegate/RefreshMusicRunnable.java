/*
 * Main-thread half of a reload. If the list is idle and nothing is selected, it resets the label,
 * updates the empty layout, clears the selection and passes musicList to the adapter. Otherwise it
 * sets pendingRefresh, and scheduleRefresh applies the reload later through ResetSelectRunnable.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.util.Log;
import android.view.View;

import com.pelnemex.phone.transfer.R;

class RefreshMusicRunnable implements Runnable {
    final RefreshMusicTask task;

    RefreshMusicRunnable(RefreshMusicTask refreshMusicTask) {
        task = refreshMusicTask;
    }

    @Override
    public void run() {
        Log.d(task.owner.tag2, "refreshData");

        if (!task.owner.scrolling && task.owner.adapter.getSelectedItems().size() <= 0) {
            task.owner.selectAllView.setText(R.string.allSelect);
            if (task.owner.emptyLayout != null) {
                task.owner.emptyLayout.setVisibility(task.owner.musicList.size() == 0 ? View.VISIBLE : View.GONE);
            }
            task.owner.adapter.clearSelection();
            task.owner.adapter.addItems(task.owner.musicList);
            task.owner.adapter.notifyDataSetChanged();
        } else {
            task.owner.pendingRefresh = true;
        }
    }
}
