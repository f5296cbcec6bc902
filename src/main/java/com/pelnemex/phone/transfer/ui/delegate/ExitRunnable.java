/*
 * Runnable whose run ends the whole process with exit status 0 through System.exit.
 */
package com.pelnemex.phone.transfer.ui.delegate;

class ExitRunnable implements Runnable {
    final HomeDelegate owner;

    ExitRunnable(HomeDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        System.exit(0);
    }
}
