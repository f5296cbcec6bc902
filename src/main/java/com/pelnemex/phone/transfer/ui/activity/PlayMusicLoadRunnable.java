/*
 * Loads the activity's track list into the player. It applies the saved play mode, sets the list,
 * and starts the track at activity.position only when nothing is current or a different track is.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.util.Log;

import com.pelnemex.audioplayer.service.AudioPlayerManager;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

class PlayMusicLoadRunnable implements Runnable {
    final PlayMusicActivity activity;
    PlayMusicLoadRunnable(PlayMusicActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        AudioPlayerManager.getInstance().setPlayMode(PersistDataMgr.getInstance().getMusicPlayModel());
        AudioPlayerManager.getInstance().setMusicList(activity.musicList);
        Log.d("PlayMusicActivity","position:"+activity.position);

        // A track that is already current keeps playing instead of restarting. position must be a
        // valid index into musicList.
        if (AudioPlayerManager.getInstance().getCurrentMusic() == null || activity.musicList.get(activity.position).id != AudioPlayerManager.getInstance().getCurrentMusic().id) {
            AudioPlayerManager.getInstance().playAt(activity.position);
        }
    }
}
