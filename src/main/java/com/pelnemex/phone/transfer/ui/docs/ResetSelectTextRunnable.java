/*
 * Sets the all-select text on the delegate, reached through SelectAllRunnable and
 * AllSelectClickListener. It is posted to handler3, so it runs on the main looper.
 */
package com.pelnemex.phone.transfer.ui.docs;

import com.pelnemex.phone.transfer.R;

class ResetSelectTextRunnable implements Runnable {
    final SelectAllRunnable owner;
    ResetSelectTextRunnable(SelectAllRunnable d) {
        owner=d;
    }
    @Override
    public void run() {
        owner.owner.owner.allSelectButton.setText(R.string.allSelect);
    }
}
