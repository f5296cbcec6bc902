/*
 * Adds one TypedMessage to the home list adapter through the delegate. The message is captured at
 * construction, so the task can be posted and run later.
 */
package com.pelnemex.phone.transfer.ui.activity;

import com.pelnemex.phone.transfer.ui.delegate.HomeDelegate;
import com.pelnemex.transfer.function.event.TypedMessage;

class ShowTransferItemRunnable implements Runnable {
    final TypedMessage message;
    final HomeActivity activity;

    ShowTransferItemRunnable(HomeActivity homeActivity, TypedMessage typedMessage) {
        this.activity = homeActivity;
        this.message = typedMessage;
    }

    @Override
    public void run() {
        ((HomeDelegate) this.activity.viewDelegate).addAdapterData(this.message);
    }
}
