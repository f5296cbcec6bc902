/*
 * Toggles the music list between all selected and none selected and updates the select-all label.
 * It then posts EventBus events: CancelSendEvent(false) if anything is selected and
 * CancelSendEvent(true) if nothing is, followed by an ItemCountEvent with the new selection size.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.util.Log;
import android.view.View;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.event.CancelSendEvent;
import com.pelnemex.phone.transfer.event.ItemCountEvent;

import org.greenrobot.eventbus.EventBus;

class SelectAllClickListener implements View.OnClickListener {
    final MusicListDelegate owner;

    SelectAllClickListener(MusicListDelegate fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (owner.adapter == null) {
            return;
        }
        // Sizes alone are compared, so a partial selection such as 3 of 10 becomes all 10. Only a
        // full selection is cleared.
        if (owner.adapter.getSelectedItems().size() != owner.adapter.getItems().size()) {
            owner.adapter.getSelectedItems().clear();
            owner.adapter.getSelectedItems().addAll(owner.adapter.getItems());
            owner.selectAllView.setText(R.string.cancel);
        } else {
            owner.adapter.getSelectedItems().clear();
            owner.selectAllView.setText(R.string.allSelect);
        }
        owner.adapter.notifyDataSetChanged();
        if (owner.adapter.getSelectedItems().size() > 0) {
            EventBus.getDefault().post(new CancelSendEvent(false));
        } else {
            // Once the selection is empty, a reload that was held back can be replayed.
            owner.scheduleRefresh();
            EventBus.getDefault().post(new CancelSendEvent(true));
        }

        Log.d(owner.tag2, "SelectListChangeEvent");
        ItemCountEvent event = new ItemCountEvent();
        event.count = owner.adapter.getSelectedItems().size();
        EventBus.getDefault().post(event);
    }
}
