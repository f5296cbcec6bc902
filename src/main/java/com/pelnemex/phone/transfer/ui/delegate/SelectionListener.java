/*
 * Keeps the select-all label in step with the adapter's selection. Attaching shows cancel and
 * detaching shows select-all. A refresh request applies any deferred reset.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.file.callback.OperationCallback;

class SelectionListener implements OperationCallback {
    final VideoListDelegate delegate;

    SelectionListener(VideoListDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAttach() {
        delegate.selectAllButton.setText(R.string.cancel);
    }

    @Override
    public void onDetach() {
        delegate.selectAllButton.setText(R.string.allSelect);
    }

    @Override
    public void onRefresh() {
        delegate.resetSelectionDelayed();
    }
}
