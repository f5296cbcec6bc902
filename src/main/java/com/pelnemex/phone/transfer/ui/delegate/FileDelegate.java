/*
 * Drives a screen with two alternative panes, an album list and an item grid. Each show method
 * makes one pane visible, hides the other, and attaches the given adapter and item-click listener.
 * initWidget must run first to look up the views. Back clicks go to the shared callback listener.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.adapter.folder.OtherFileAdapter;
import com.pelnemex.phone.transfer.ui.adapter.folder.PhotoFolderAdapter;

public class FileDelegate extends ViewDelegate implements View.OnClickListener {
    public TextView titleView;
    RelativeLayout photoAlbumLayout;
    RelativeLayout photoItemLayout;
    public RelativeLayout loadingLayout;
    private final String logTag = "FileDelegate";
    GridView itemGrid;
    ListView albumList;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_detailtask;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = findView(R.id.tv_title);
        findView(R.id.iv_back).setOnClickListener(this);
        photoAlbumLayout = findView(R.id.photo_album_layout);
        photoItemLayout = findView(R.id.photo_item_layout);
        loadingLayout = findView(R.id.loading_layout);
        itemGrid = findView(R.id.gv_item);
        albumList = findView(R.id.lv_album);

        // The select-all control and the secondary back row are not used on this screen, so both
        // are hidden right after lookup.
        findView(R.id.tv_allSelect).setVisibility(View.GONE);
        findView(R.id.layout_back).setVisibility(View.GONE);
    }

    /**
     * Shows the album pane and hides the grid pane. The adapter and listener replace any set
     * earlier on the list.
     */
    public void showAlbumList(OtherFileAdapter adapter, AdapterView.OnItemClickListener listener) {
        Log.d(logTag, "setListAdapter");
        photoItemLayout.setVisibility(View.GONE);
        photoAlbumLayout.setVisibility(View.VISIBLE);
        albumList.setAdapter(adapter);
        albumList.setOnItemClickListener(listener);
    }

    /**
     * Mirrors showAlbumList for the grid pane. Switching panes leaves the hidden view's adapter
     * attached.
     */
    public void showItemGrid(PhotoFolderAdapter adapter, AdapterView.OnItemClickListener listener) {
        Log.d(logTag, "setGridAdapter");
        photoItemLayout.setVisibility(View.VISIBLE);
        photoAlbumLayout.setVisibility(View.GONE);
        itemGrid.setAdapter(adapter);
        itemGrid.setOnItemClickListener(listener);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) listener.onCallback(view);
    }
}
