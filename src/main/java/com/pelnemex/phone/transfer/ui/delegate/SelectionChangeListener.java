/*
 * Passes each adapter check change on to dispatchSelectChange. The check state and position are
 * dropped, and false is sent as the flag.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import com.pelnemex.phone.transfer.ui.adapter.PhotoAdapter;

class SelectionChangeListener implements PhotoAdapter.ItemCheckListener {
    final PhotoListDelegate owner;

    SelectionChangeListener(PhotoListDelegate photoListDelegate) {
        this.owner = photoListDelegate;
    }

    @Override
    public void onItemChecked(boolean isChecked, int position) {
        this.owner.dispatchSelectChange(false);
    }
}
