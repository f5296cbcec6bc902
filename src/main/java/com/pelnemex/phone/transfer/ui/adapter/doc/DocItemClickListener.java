/*
 * Toggles one document in the current category's selection list when its check button is clicked,
 * plays the check animation and redraws the list. It then tells the selection listener whether
 * every listed item is selected. Last it posts a CancelSendEvent and an ItemCountEvent that carry
 * the number of selected files across all categories.
 */
package com.pelnemex.phone.transfer.ui.adapter.doc;

import android.util.Log;
import android.view.View;

import com.pelnemex.phone.transfer.event.CancelSendEvent;
import com.pelnemex.phone.transfer.event.ItemCountEvent;
import com.pelnemex.phone.transfer.ui.docs.DocItemView;
import com.velraria.data.model.DocumentFile;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class DocItemClickListener implements View.OnClickListener {
    final DocAdapter adapter;
    final DocItemView holder;
    final DocumentFile item;

    DocItemClickListener(DocAdapter adapter, DocItemView holder, DocumentFile item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The new state is the opposite of the list's current membership, not of the view flag, so
        // the button follows the list even if the view was stale.
        holder.checkView.setSelected(!adapter.selectedItems.get(adapter.currentFolder).contains(item));
        v.clearAnimation();
        v.startAnimation(adapter.createCheckAnimation());
        if (holder.checkView.isSelected()) {
            // The contains check keeps each file in the list at most once.
            if (!adapter.selectedItems.get(adapter.currentFolder).contains(item)) {
                adapter.selectedItems.get(adapter.currentFolder).add(item);
            }
        } else {
            if (adapter.selectedItems.get(adapter.currentFolder).contains(item)) {
                adapter.selectedItems.get(adapter.currentFolder).remove(item);
            }
        }
        adapter.notifyDataSetChanged();
        if (adapter.selectionListener != null) {
            if (adapter.selectedItems.get(adapter.currentFolder) == null || adapter.getItems() == null) {
                adapter.selectionListener.onDetach();
            } else if (adapter.selectedItems.get(adapter.currentFolder).containsAll(adapter.getItems())) {
                adapter.selectionListener.onAttach();
            } else {
                adapter.selectionListener.onDetach();
            }

        }

        int total = 0;
        // Sums every category, not only the current one; for example, 2 documents plus 1 APK
        // selected elsewhere posts count 3 and CancelSendEvent(false).
        for (List<DocumentFile> items : adapter.selectedItems.values()) {
            total += items.size();
        }
        if (total > 0) {
            EventBus.getDefault().post(new CancelSendEvent(false));//点一次事件
        }else {
            EventBus.getDefault().post(new CancelSendEvent(true));//点一次事件
        }
        Log.d("DocAdapter", "SelectListChangeEvent");
        ItemCountEvent itemCountEvent = new ItemCountEvent();
        itemCountEvent.count = total;
        EventBus.getDefault().post(itemCountEvent);
    }
}
