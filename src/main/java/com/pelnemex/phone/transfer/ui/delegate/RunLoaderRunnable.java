/*
 * Runnable that refreshes the given VideoPresenter when run, on whichever thread or handler it is
 * posted to.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import com.pelnemex.phone.transfer.ui.media.presenter.VideoPresenter;

class RunLoaderRunnable implements Runnable {

    final HomeDelegate owner;
    final VideoPresenter videoPresenter;

    RunLoaderRunnable(HomeDelegate homeDelegate, VideoPresenter videoPresenter) {
        owner = homeDelegate;
        this.videoPresenter = videoPresenter;
    }

    @Override
    public void run() {
        videoPresenter.refresh();
    }
}
