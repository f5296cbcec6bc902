/*
 * Background half of a reload. It reads all audio items and drops those whose file is missing or
 * empty, counting them into loadedCount. It then posts RefreshMusicRunnable to the main thread 50
 * ms later.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import com.pelnemex.phone.transfer.support.MediaLoader;
import com.velraria.data.model.AudioItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class RefreshMusicTask implements Runnable {
    final MusicListDelegate owner;

    RefreshMusicTask(MusicListDelegate musicListDelegate) {
        owner = musicListDelegate;
    }

    @Override
    public void run() {
        // The reset comes first so loadedCount counts only the files skipped from this fresh list.
        owner.resetLoadedCount();
        owner.musicList = MediaLoader.getInstance().getAudios(owner.getActivity());
        List deleteList = new ArrayList();
        for (AudioItem audioItem : owner.musicList) {
            File file = new File(audioItem.path);
            if (!(file.exists() && file.length() > 0)) {
                deleteList.add(audioItem);
            }
        }
        owner.loadedCount += deleteList.size();
        owner.musicList.removeAll(deleteList);
        owner.handler.postDelayed(new RefreshMusicRunnable(RefreshMusicTask.this), 50);
    }
}
