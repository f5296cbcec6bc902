/*
 * Click handler for one music row's check button. It toggles the song in the adapter's
 * selectedSongs, plays the select animation and refreshes the list. It then tells the adapter's
 * listener whether all rows are selected. Finally it posts a CancelSendEvent, true when nothing is
 * selected, and an ItemCountEvent carrying the selection size.
 */
package com.pelnemex.phone.transfer.ui.adapter;

import android.util.Log;
import android.view.View;

import com.pelnemex.phone.transfer.event.CancelSendEvent;
import com.pelnemex.phone.transfer.event.ItemCountEvent;
import com.pelnemex.phone.transfer.ui.delegate.MusicItemDelegate;
import com.velraria.data.model.AudioItem;

import org.greenrobot.eventbus.EventBus;

class MusicSelectClickListener implements View.OnClickListener {
    final MusicListAdapter adapter;
    final MusicItemDelegate holder;
    final AudioItem song;

    MusicSelectClickListener(MusicListAdapter adapter, MusicItemDelegate holder, AudioItem song) {
        this.adapter = adapter;
        this.holder = holder;
        this.song = song;
    }

    @Override
    public void onClick(View v) {
        v.clearAnimation();
        // The new state is the inverse of the song's membership in selectedSongs, and that state
        // then decides the add or remove below.
        holder.checkView.setSelected(!adapter.selectedSongs.contains(song));
        v.clearAnimation();
        v.startAnimation(adapter.createSelectAnimation());
        if (holder.checkView.isSelected()) {
            Log.d("MusicAdapter", "mSelectView.isSelected() selectList size:" + adapter.selectedSongs.size());
            adapter.selectedSongs.add(song);
        } else {
            adapter.selectedSongs.remove(song);
        }
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            // For example, 5 selected of 5 rows calls onAttach, while 4 of 5 calls onDetach.
            if (adapter.selectedSongs.size() == adapter.getItems().size()) {
                adapter.listener.onAttach();
            } else {
                adapter.listener.onDetach();
            }
        }

        if (adapter.selectedSongs.size() > 0) {
            EventBus.getDefault().post(new CancelSendEvent(false));
        } else {
            EventBus.getDefault().post(new CancelSendEvent(true));
        }
        Log.d("MusicAdapter", "SelectListChangeEvent");
        ItemCountEvent event = new ItemCountEvent();
        event.count = adapter.selectedSongs.size();
        EventBus.getDefault().post(event);
    }
}
