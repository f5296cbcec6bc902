/*
 * Applies a category's select-all or clear on a pool thread, following the check state that
 * DocSubClickListener set just before. Selecting replaces the category's selected list with all of
 * its files, and clearing empties it. The label change and the list refresh are posted to the
 * adapter's main-looper handler. Selection totals across all categories are then broadcast, and
 * busy is reset last so clicks are accepted again.
 */
package com.pelnemex.phone.transfer.ui.adapter.doc;

import android.util.Log;

import com.pelnemex.phone.transfer.event.CancelSendEvent;
import com.pelnemex.phone.transfer.event.ItemCountEvent;
import com.pelnemex.phone.transfer.ui.docs.DocsRootDelegate;
import com.velraria.data.model.DocumentFile;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class DocSelectRunnable implements Runnable {
    final DocSubClickListener clickListener;

    DocSelectRunnable(DocSubClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        if (clickListener.holder.checkView.isSelected()) {
            Log.d("DocSubAdapter", "mSelectView.isSelected() selectList size:" + clickListener.adapter.selectedMap.get(DocsRootDelegate.toFileType(clickListener.folderType)).size());
            //每次都刷新下列表 重新添加
            List<DocumentFile> list = clickListener.adapter.subItems.get(DocsRootDelegate.toFileType(clickListener.folderType));
            // Clearing before addAll replaces the list instead of appending to it, so files
            // already selected are not added twice.
            clickListener.adapter.selectedMap.get(DocsRootDelegate.toFileType(clickListener.folderType)).clear();
            clickListener.adapter.selectedMap.get(DocsRootDelegate.toFileType(clickListener.folderType)).addAll(list);
            clickListener.adapter.handler.postDelayed(new DocCancelTextRunnable(this), 10);
        } else {
            clickListener.adapter.selectedMap.get(DocsRootDelegate.toFileType(clickListener.folderType)).clear();
            clickListener.adapter.handler.postDelayed(new AllSelectTextTask(this), 10);
        }
        // Scheduled at 50 ms, after the 10 ms label task, so the handler runs the refresh after
        // the label has changed.
        clickListener.adapter.handler.postDelayed(new NotifyAdapterTask(this), 50);

        int total = 0;
        for (List<DocumentFile> items : clickListener.adapter.selectedMap.values()) {
            total += items.size();
        }
        if (total > 0) {
            EventBus.getDefault().post(new CancelSendEvent(false));//点一次事件
        } else {
            // When nothing is selected in any category, the selection listener is told to refresh
            // before the empty-state event is posted.
            clickListener.adapter.selectionListener.onRefresh();
            EventBus.getDefault().post(new CancelSendEvent(true));//点一次事件
        }
        Log.d("DocSubAdapter", "SelectListChangeEvent");
        ItemCountEvent itemCountEvent = new ItemCountEvent();
        itemCountEvent.count = total;
        EventBus.getDefault().post(itemCountEvent);
        clickListener.adapter.busy = false;
    }
}
