/*
 * Adapter callback that keeps the select-all label in step with the selection. onAttach shows the
 * cancel text and onDetach shows select all. onRefresh replays a held-back reload through
 * scheduleRefresh.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.file.callback.OperationCallback;

class SelectStateListener implements OperationCallback{
    final MusicListDelegate owner;

    SelectStateListener(MusicListDelegate fragment) {
        owner = fragment;
    }

    @Override
    public void onAttach() {
        owner.selectAllView.setText(R.string.cancel);
    }

    @Override
    public void onDetach() {
        owner.selectAllView.setText(R.string.allSelect);
    }

    @Override
    public void onRefresh() {
        owner.scheduleRefresh();
    }
}
