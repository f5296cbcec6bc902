/*
 * Handles a tap on a video row's check icon. It flips and animates the icon, adds or removes the
 * file in the adapter's selectedItems and redraws the list. It then reports the selection through
 * the adapter's OperationCallback and through EventBus as a CancelSendEvent and an ItemCountEvent.
 */
package com.pelnemex.phone.transfer.ui.adapter;

import android.util.Log;
import android.view.View;

import com.pelnemex.phone.transfer.event.CancelSendEvent;
import com.pelnemex.phone.transfer.event.ItemCountEvent;
import com.pelnemex.phone.transfer.ui.delegate.VideoItemDelegate;
import com.velraria.data.model.VideoFile;

import org.greenrobot.eventbus.EventBus;

class VideoSelectClickListener implements View.OnClickListener {
    final VideoAdapter adapter;
    final VideoFile videoFile;
    final VideoItemDelegate holder;

    VideoSelectClickListener(VideoAdapter videoAdapter, VideoItemDelegate videoItemDelegate, VideoFile videoFile) {
        this.adapter = videoAdapter;
        this.holder = videoItemDelegate;
        this.videoFile = videoFile;
    }

    @Override
    public void onClick(View view) {
        view.clearAnimation();
        // The new state is the opposite of list membership, not of the icon, so the list decides
        // even if the icon was out of step.
        this.holder.checkIcon.setSelected(!this.adapter.selectedItems.contains(this.videoFile));
        view.clearAnimation();
        view.startAnimation(this.adapter.createSelectAnimation());
        if (this.holder.checkIcon.isSelected()) {
            this.adapter.selectedItems.add(this.videoFile);
        } else {
            this.adapter.selectedItems.remove(this.videoFile);
        }
        this.adapter.notifyDataSetChanged();
        if (this.adapter.selectionListener != null) {
            // A full selection fires onAttach; otherwise onDetach fires, preceded by onRefresh
            // when nothing is left. With 3 items, selecting the third fires onAttach, and clearing
            // the last fires onRefresh then onDetach. An empty list with nothing selected fires
            // onAttach.
            if (this.adapter.selectedItems.size() == this.adapter.getItems().size()) {
                this.adapter.selectionListener.onAttach();
            } else {
                if (this.adapter.selectedItems.size() == 0) {
                    this.adapter.selectionListener.onRefresh();
                }
                this.adapter.selectionListener.onDetach();
            }
        }
        // CancelSendEvent carries true only when the selection is empty.
        if (this.adapter.selectedItems.size() > 0) {
            EventBus.getDefault().post(new CancelSendEvent(false));
        } else {
            EventBus.getDefault().post(new CancelSendEvent(true));
        }
        Log.d("VideoAdapter", "SelectListChangeEvent");
        ItemCountEvent itemCountEvent = new ItemCountEvent();
        itemCountEvent.count = this.adapter.selectedItems.size();
        EventBus.getDefault().post(itemCountEvent);
    }
}
