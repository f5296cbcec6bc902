/*
 * Opens LinkAirMoreActivity from the video list's no-data hint. Both the intent and the start call
 * use the delegate's activity, so the delegate must still be attached when the hint is clicked.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.content.Intent;
import android.view.View;

import com.pelnemex.phone.transfer.ui.activity.LinkAirMoreActivity;

class NoDataClickListener implements View.OnClickListener {
    final VideoListDelegate delegate;

    NoDataClickListener(VideoListDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(delegate.getActivity(), LinkAirMoreActivity.class);
        delegate.getActivity().startActivity(intent);
    }
}
