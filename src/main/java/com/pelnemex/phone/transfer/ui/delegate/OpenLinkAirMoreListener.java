/*
 * Click handler for the empty-list hint. It starts LinkAirMoreActivity from the music list's
 * activity with an explicit intent.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.content.Intent;
import android.view.View;

import com.pelnemex.phone.transfer.ui.activity.LinkAirMoreActivity;

 class OpenLinkAirMoreListener implements View.OnClickListener {
    final MusicListDelegate owner;

     OpenLinkAirMoreListener(MusicListDelegate fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getActivity(), LinkAirMoreActivity.class);
        owner.getActivity().startActivity(intent);
    }
}
