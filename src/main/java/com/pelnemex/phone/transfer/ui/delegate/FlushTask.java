/*
 * Runnable that, when run, tells the MusicPresenter given at construction that its list changed,
 * so that call can be handed to a handler or executor.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import com.pelnemex.phone.transfer.ui.media.presenter.MusicPresenter;

class FlushTask implements Runnable {
    final HomeDelegate owner;
    final MusicPresenter task;

    FlushTask(HomeDelegate owner, MusicPresenter musicPresenter) {
        this.owner = owner;
        this.task = musicPresenter;
    }

    @Override
    public void run() {
        this.task.notifyListChanged();
    }
}
