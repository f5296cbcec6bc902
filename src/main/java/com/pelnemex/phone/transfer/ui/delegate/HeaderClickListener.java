/*
 * Turns a tap on a grid header into checking or unchecking every photo under it, then reports the
 * selection change.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.airmore.state.EventDispatcher;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

class HeaderClickListener implements StickyGridHeadersGridView.OnHeaderClickListener {
    final PhotoListDelegate owner;

    HeaderClickListener(PhotoListDelegate photoListDelegate) {
        this.owner = photoListDelegate;
    }

    @Override
    public void onHeaderClick(AdapterView<?> adapterView, View view, long id) {
        Log.d(this.owner.tag3, "onHeaderClick id:" + id);
        // While EventDispatcher reports paused, the tap is only logged and the selection stays as
        // it is.
        if (!EventDispatcher.getInstance().isPaused()) {
            // The header id is cast to int and used as the header's index in the adapter to look
            // up the group name.
            String headName = this.owner.adapter.getHeaderAt((int) id);
            Log.d(this.owner.tag3, "onHeaderClick headName:" + headName);
            this.owner.toggleGroupSelection(view, headName);
            this.owner.dispatchSelectChange(false);
        }
    }
}
