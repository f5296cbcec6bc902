/*
 * Runnable that makes the given AlbumFragment load again when run. A null fragment makes it do
 * nothing.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import com.pelnemex.phone.transfer.ui.photofolder.AlbumFragment;

class NotifyFinishRunnable implements Runnable {

    final HomeDelegate owner;
    final AlbumFragment albumFragment;

    NotifyFinishRunnable(HomeDelegate homeDelegate, AlbumFragment albumFragment) {
        owner = homeDelegate;
        this.albumFragment = albumFragment;
    }

    @Override
    public void run() {
        if (albumFragment != null) {
            albumFragment.load();
        }
    }
}
