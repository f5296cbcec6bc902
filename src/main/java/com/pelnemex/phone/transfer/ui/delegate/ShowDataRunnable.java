/*
 * Runnable that makes the owner's floating action button visible when run.
 */
package com.pelnemex.phone.transfer.ui.delegate;

class ShowDataRunnable implements Runnable {
    final HomeDelegate owner;

    ShowDataRunnable(HomeDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.fabButton.setVisible(true);
    }
}
