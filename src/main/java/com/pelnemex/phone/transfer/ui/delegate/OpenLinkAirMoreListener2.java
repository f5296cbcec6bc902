/*
 * Opens LinkAirMoreActivity from the delegate's activity. It is attached to the empty-list hint,
 * which is clickable only while EventDispatcher is not paused.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.content.Intent;
import android.view.View;

import com.pelnemex.phone.transfer.ui.activity.LinkAirMoreActivity;

class OpenLinkAirMoreListener2 implements View.OnClickListener {
    final PhotoListDelegate owner;

    OpenLinkAirMoreListener2(PhotoListDelegate photoListDelegate) {
        this.owner = photoListDelegate;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.owner.getActivity(), LinkAirMoreActivity.class);
        this.owner.getActivity().startActivity(intent);
    }
}
