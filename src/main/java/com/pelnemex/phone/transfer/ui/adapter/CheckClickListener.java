/*
 * Toggles one photo's checked state when its checkbox is tapped. It adds the item to, or removes
 * it from, the adapter's checked list for its header and plays the adapter's select animation on
 * the view. It then rebinds the whole grid and reports the new state and position to the adapter's
 * item-check listener if one is set.
 */
package com.pelnemex.phone.transfer.ui.adapter;

import android.util.Log;
import android.view.View;

import com.velraria.data.model.ImageFile;

import java.util.List;

class CheckClickListener implements View.OnClickListener {

    final PhotoAdapter adapter;
    final String header;
    final ImageFile item;
    final int position;

    CheckClickListener(PhotoAdapter adapter, String header, ImageFile item, int position) {
        this.adapter = adapter;
        this.header = header;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        List<ImageFile> subList = adapter.checkedItemsByHeader.get(header);

        // True means the item was not in the checked list before this tap, so the tap checks it.
        final boolean isSelected = !subList.contains(item);

        view.clearAnimation();
        view.startAnimation(adapter.createSelectAnimation());

        if (isSelected) {
            subList.add(item);

            view.setSelected(true);
        } else {
            subList.remove(item);
        }

        Log.d(adapter.tag, "item onClick position:" + position);
        Log.d(adapter.tag, "item onClick isSelected:" + isSelected);

        // Rebinding redraws every checkbox's selected state from the checked lists.
        adapter.notifyDataSetChanged();

        if (adapter.itemCheckListener != null) {
            adapter.itemCheckListener.onItemChecked(isSelected, position);
        }
    }
}
