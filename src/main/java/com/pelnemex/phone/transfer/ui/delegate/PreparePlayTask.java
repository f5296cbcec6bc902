/*
 * Runs on the StartPlayMusic pool and converts every adapter item to a MusicInfo. It then posts
 * StartPlayMusicRunnable to the main thread. The tapped position is passed with the whole list, so
 * it indexes the adapter order.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import com.pelnemex.audioplayer.model.MusicInfo;
import com.velraria.data.model.AudioItem;

import java.util.ArrayList;

class PreparePlayTask implements Runnable {
    final MusicItemClickListener owner;
    final int position;

    PreparePlayTask(MusicItemClickListener musicItemClickListener, int position) {
        owner = musicItemClickListener;
        this.position = position;
    }

    @Override
    public void run() {
        ArrayList<MusicInfo> musicList = new ArrayList<>();
        for (AudioItem audioItem : owner.owner.adapter.getItems()) {
            musicList.add(owner.owner.toMusicInfo(audioItem));
        }
        owner.owner.handler.post(new StartPlayMusicRunnable(PreparePlayTask.this, musicList));
    }
}
