/*
 * Scrolls the play-list popup to the player's current index, reaching the activity through a
 * PlayMusicActivity.MusicReceiver. playListPopup must already exist when this runs.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.audioplayer.service.AudioPlayerManager;

class PlayMusicTickRunnable implements Runnable {
    final PlayMusicActivity.MusicReceiver task;
    PlayMusicTickRunnable(PlayMusicActivity.MusicReceiver task){
        this.task = task;
    }
    @Override
    public void run() {
        task.activity.playListPopup.scrollToPosition(AudioPlayerManager.getInstance().getPlayIndex());
    }
}
