/*
 * Runnable that refreshes the given PhotoPresenter when run, on whichever thread or handler it is
 * posted to.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import com.pelnemex.phone.transfer.ui.media.presenter.PhotoPresenter;

class ExecuteTaskRunnable implements Runnable {

    final HomeDelegate owner;
    final PhotoPresenter photoPresenter;

    ExecuteTaskRunnable(HomeDelegate homeDelegate, PhotoPresenter photoPresenter) {
        owner = homeDelegate;
        this.photoPresenter = photoPresenter;
    }

    @Override
    public void run() {
        photoPresenter.refresh();
    }
}
