/*
 * Turns a row click into a popup click: it stores the row position as listView's tag, where the
 * Callback can read it, and then passes listView on.
 */
package com.pelnemex.phone.transfer.ui.musiclist;

import android.view.View;
import android.widget.AdapterView;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {

    final PlayListPopup popup;

    PlaylistItemClickListener(PlayListPopup popup){
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.listView.setTag(position);
        popup.onClick(popup.listView);
    }

}
