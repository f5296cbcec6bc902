/*
 * Background refresh: resets the loaded count, rebuilds mediaItems, then posts a
 * SelectStateUpdater to apply the result after 50 ms.
 */
package com.pelnemex.phone.transfer.ui.delegate;

class VideoListLoader implements Runnable {
    final VideoListDelegate delegate;

    VideoListLoader(VideoListDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        delegate.resetLoadedCount();
        delegate.createLoadState();
        delegate.handler.postDelayed(new SelectStateUpdater(this), 50);
    }
}
