/*
 * Toggles select-all on the video list and updates the button text. It then refreshes the list and
 * posts two events: the send-cancel state and the new selected count.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.util.Log;
import android.view.View;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.event.CancelSendEvent;
import com.pelnemex.phone.transfer.event.ItemCountEvent;

import org.greenrobot.eventbus.EventBus;

class SelectAllClickListener2 implements View.OnClickListener {
    final VideoListDelegate delegate;

    SelectAllClickListener2(VideoListDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        if (delegate.adapter != null) {
            // Compares counts only. With 5 items and 2 selected, the selection becomes all 5; with
            // 5 of 5 it becomes empty. With 0 items and 0 selected, the counts match, so it
            // clears.
            if (delegate.adapter.getSelectedItems().size() != delegate.adapter.getItems().size()) {
                delegate.adapter.getSelectedItems().clear();
                delegate.adapter.getSelectedItems().addAll(delegate.adapter.getItems());
                delegate.selectAllButton.setText(R.string.cancel);
            } else {
                delegate.adapter.getSelectedItems().clear();
                delegate.selectAllButton.setText(R.string.allSelect);
            }
            delegate.adapter.notifyDataSetChanged();
            if (delegate.adapter.getSelectedItems().size() > 0)
                EventBus.getDefault().post(new CancelSendEvent(false));
            else {
                // Once nothing is selected, a reset that was deferred during a refresh is applied
                // now.
                delegate.resetSelectionDelayed();
                EventBus.getDefault().post(new CancelSendEvent(true));
            }
            Log.d("VideoListDelegate", "SelectListChangeEvent");
            ItemCountEvent event = new ItemCountEvent();
            event.count = delegate.adapter.getSelectedItems().size();
            EventBus.getDefault().post(event);
        }
    }
}
