/*
 * Opens the tapped video file through LaunchUtil. The bound check skips positions past the
 * adapter's items, such as the footer row: with 3 items, position 3 is ignored.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.transfer.function.util.LaunchUtil;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final VideoListDelegate delegate;

    VideoItemClickListener(VideoListDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position <= delegate.adapter.getItems().size() - 1 && delegate.adapter.getItem(position) != null) {
            LaunchUtil.openFile(delegate.getActivity(), delegate.adapter.getItems().get(position).path);
        }
    }
}
