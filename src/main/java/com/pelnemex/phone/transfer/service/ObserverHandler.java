/*
 * Handler bound to the given Looper that keeps a reference to ObserverService; it overrides no
 * message handling.
 */
package com.pelnemex.phone.transfer.service;

import android.os.Handler;
import android.os.Looper;

class ObserverHandler extends Handler {
    final ObserverService service;

    ObserverHandler(ObserverService service, Looper looper) {
        super(looper);
        this.service = service;
    }
}
