/*
 * Applies a folder's select-all or clear on a pool thread, following the check state
 * SubClickListener has just set. It fills or empties that folder's list in selectedMap. It then
 * schedules the label change and a list refresh on the main-thread handler. Last, it totals the
 * selection across all folders and posts a CancelSendEvent and an ItemCountEvent.
 */
package com.pelnemex.phone.transfer.ui.photofolder.sub;

import android.util.Log;

import com.pelnemex.phone.transfer.event.CancelSendEvent;
import com.pelnemex.phone.transfer.event.ItemCountEvent;
import com.velraria.data.model.ImageFile;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class SelectAllTask implements Runnable {
    final SubClickListener parent;

    SelectAllTask(SubClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.holder.checkView.isSelected()) {
            Log.d("PhotoFolderSubAdapter", "mSelectView.isSelected() selectList size:" + parent.adapter.selectedMap.get(parent.item.mediaId).size());
            parent.adapter.selectedMap.get(parent.item.mediaId).clear();
            // Clearing before addAll avoids duplicates when some photos were already selected: 2
            // of 5 selected ends with exactly 5.
            parent.adapter.selectedMap.get(parent.item.mediaId).addAll(parent.adapter.allItemsMap.get(parent.item.mediaId));
            parent.adapter.handler.postDelayed(new CancelTextTask(this), 10);
        } else {
            parent.adapter.selectedMap.get(parent.item.mediaId).clear();
            parent.adapter.handler.postDelayed(new AllSelectTextTask(this), 10);

        }
        // The 50 ms delay places the refresh after the 10 ms label task.
        parent.adapter.handler.postDelayed(new NotifyAdapterTask(this), 50);

        int count = 0;
        for (List<ImageFile> list : parent.adapter.selectedMap.values()) {
            count += list.size();
        }
        if (count > 0) {
            EventBus.getDefault().post(new CancelSendEvent(false));
        } else {
            // onRefresh is called only when no photo in any folder remains selected.
            if (parent.adapter.selectStateListener != null) {
                parent.adapter.selectStateListener.onRefresh();
            }
            EventBus.getDefault().post(new CancelSendEvent(true));
        }
        Log.d("PhotoFolderSubAdapter", "mSelectView.isSelected() selectList size:" + count);
        ItemCountEvent event = new ItemCountEvent();
        event.count = count;
        EventBus.getDefault().post(event);
        // Reset last, so taps stay ignored until both events are posted.
        parent.adapter.selecting = false;
    }
}
