/*
 * Rewrites the authorization dialog's refuse label as the refuse string plus the current countdown
 * in brackets; because it touches a view, it must run on the UI thread.
 */
package com.pelnemex.phone.transfer.ui.dialog;

import com.pelnemex.phone.transfer.R;

class CountdownTextUpdater implements Runnable {
    private final CountdownTask task;

    CountdownTextUpdater(CountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.dialog.cancelView.setText(task.dialog.context.getString(R.string.refuse)+"("+ task.dialog.countdown +")");
    }
}
