/*
 * Handles a tap on a music row. It logs the row's path and runs PreparePlayTask with the tapped
 * position on the StartPlayMusic pool, which goes on to open the player.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.executor.ExecutorManager;
import com.velraria.data.model.AudioItem;

class MusicItemClickListener implements AdapterView.OnItemClickListener {
    final MusicListDelegate owner;

    MusicItemClickListener(MusicListDelegate musicListDelegate) {
        owner = musicListDelegate;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(owner.tag2, "onItem click:" + ((AudioItem) owner.adapter.getItems().get(position)).path);
        ExecutorManager.getPool("StartMusicPlay").execute(new PreparePlayTask(MusicItemClickListener.this, position));
    }
}
