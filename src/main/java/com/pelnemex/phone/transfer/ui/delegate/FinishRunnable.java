/*
 * Runnable that tells the given PhotoFolderPresenter to refresh its thumbnails when run, on
 * whichever thread or handler it is posted to.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import com.pelnemex.phone.transfer.ui.media.presenter.photo.PhotoFolderPresenter;

class FinishRunnable implements Runnable {

    final HomeDelegate owner;
    final PhotoFolderPresenter presenter;

    FinishRunnable(HomeDelegate homeDelegate, PhotoFolderPresenter photoFolderPresenter) {
        owner = homeDelegate;
        presenter = photoFolderPresenter;
    }

    @Override
    public void run() {
        presenter.refreshThumbnails();
    }
}
