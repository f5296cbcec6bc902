/*
 * Runnable that, when run, plays the ringtone of the HomeActivity it was given.
 */
package com.pelnemex.phone.transfer.ui.activity;

/**
 * Plays the transfer-finished sound.
 */
class FinishVoiceRunnable implements Runnable {
    final HomeActivity activity;

    FinishVoiceRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        this.activity.playRingtone();
    }
}
