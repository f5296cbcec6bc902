/*
 * The capture screen calls prepare to set up a tone generator, playBeep when a code is read, and
 * close to free it; close sets the field back to null, so a later prepare builds a new one.
 */
package com.pelnemex.phone.transfer.zxing;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 扫到二维码时响一声（静音或振动模式下不响）
 */
final class BeepManager {
    private final Activity activity;
    private ToneGenerator toneGenerator;

    BeepManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing if a generator already exists. The volume keys are pointed at the music stream
     * the beep plays on, at half of maximum volume.
     */
    void prepare() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (toneGenerator == null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME / 2);
        }
    }

    void playBeep() {
        if (toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 200);
        }
    }

    void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
