/*
 * Reacts to the projection stopping by stopping the capture manager and clearing its running flag.
 */
package com.pelnemex.airmore.screen;

import android.media.projection.MediaProjection;

import com.pelnemex.common.logger.Logger;

class ProjectionCallback extends MediaProjection.Callback {
    final ScreenCaptureManager manager;

    ProjectionCallback(ScreenCaptureManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStop() {
        Logger.info("MediaProjection onStop()");
        // A stop that arrives within 200 ms of start is ignored.
        if (System.currentTimeMillis() - manager.startTime >= 200) {
            manager.stop();
            manager.running = false;
            super.onStop();
        }
    }
}
