/*
 * Scrolls the play-list popup to the track the player is on. PlayMusicClickListener posts it 500
 * ms after opening the popup, so playListPopup is already set when it runs.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.audioplayer.service.AudioPlayerManager;

class PlayListRefreshRunnable implements Runnable {
    final PlayMusicClickListener listener;
    PlayListRefreshRunnable(PlayMusicClickListener listener){
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.activity.playListPopup.scrollToPosition(AudioPlayerManager.getInstance().getPlayIndex());
    }
}
