/*
 * Opens TouchImageActivity at the tapped image. The delegate's itemAdapter is passed through a
 * static setter, and the tapped position goes in the intent extra named position.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.phone.transfer.ui.activity.watchpic.TouchImageActivity;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumRootDelegate owner;

    ImageItemClickListener(AlbumRootDelegate delegate) {
        this.owner = delegate;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The static adapter is set before startActivity, so it is in place before the new
        // activity is launched. The position indexes this same adapter.
        TouchImageActivity.setAdapter(this.owner.itemAdapter);
        Intent intent = new Intent(this.owner.getActivity(), (Class<?>) TouchImageActivity.class);
        intent.putExtra("position", position);
        this.owner.getActivity().startActivity(intent);
    }
}
