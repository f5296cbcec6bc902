/*
 * Posted to the capture thread's handler, so the rebuild never overlaps frame handling on that
 * thread.
 */
package com.pelnemex.airmore.screen;

import com.pelnemex.common.logger.Logger;

/**
 * 尺寸改变后在 Runnable 里重配 ImageReader + VirtualDisplay。
 */
class SurfaceSizeTask implements Runnable {
    final ScreenReader owner;
    final int width;
    final int height;

    SurfaceSizeTask(ScreenReader owner, int width, int height) {
        this.owner = owner;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        Logger.debug("changeSurfaceWH:" + width + "x" + height);
        owner.baseWidth = width;
        owner.baseHeight = height;
        // The new size is taken as natural orientation; reading the rotation again lets
        // handleRotation swap it for the current one.
        owner.rotation = owner.windowManager.getDefaultDisplay().getRotation();
        owner.handleRotation(owner.rotation);
    }
}
