/*
 * Opens LinkAirMoreActivity from the delegate's context when the no-data hint is tapped. The hint
 * is only clickable while the dispatcher is not paused.
 */
package com.pelnemex.phone.transfer.ui.docs;

import android.content.Intent;
import android.view.View;

import com.pelnemex.phone.transfer.ui.activity.LinkAirMoreActivity;

class LinkAirClickListener implements View.OnClickListener {
    final DocsRootDelegate owner;

    LinkAirClickListener(DocsRootDelegate d) {
        owner = d;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(owner.getContext(), LinkAirMoreActivity.class);
        owner.getContext().startActivity(intent);
    }
}
