/*
 * Handler on the given looper that holds a PlayMusicDelegate. It overrides nothing, so messages
 * get default Handler treatment.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.os.Handler;
import android.os.Looper;

class PlayMusicHandler extends Handler {
    final PlayMusicDelegate owner;

    PlayMusicHandler(PlayMusicDelegate playMusicDelegate, Looper looper) {
        super(looper);
        this.owner = playMusicDelegate;
    }
}
