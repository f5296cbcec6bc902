/*
 * Starts LinkAirMoreActivity from the delegate's activity when clicked. The clicked view is not
 * used.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

import android.content.Intent;
import android.view.View;

import com.pelnemex.phone.transfer.ui.activity.LinkAirMoreActivity;

class MoreClickListener implements View.OnClickListener {
    final AlbumRootDelegate owner;

    MoreClickListener(AlbumRootDelegate delegate) {
        this.owner = delegate;
    }

    @Override
    public void onClick(View view) {
        // No extras are added, so the new activity gets nothing from this screen.
        Intent intent = new Intent(this.owner.getActivity(), (Class<?>) LinkAirMoreActivity.class);
        this.owner.getActivity().startActivity(intent);
    }
}
