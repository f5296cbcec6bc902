/*
 * View holder for one album row: it names the album_item layout, and initWidget looks up the name,
 * count, thumbnail and check views after the base setup has run.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;

public class AlbumItemHolder extends ViewDelegate {
    public TextView checkView;
    public TextView countView;
    public TextView nameView;
    public ImageView thumbView;

    @Override
    public int getRootLayoutId() {
        return R.layout.album_item;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        this.nameView = (TextView) findView(R.id.tv_albumName);
        this.countView = (TextView) findView(R.id.tv_albumCount);
        this.thumbView = (ImageView) findView(R.id.iv_video);
        this.checkView = (TextView) findView(R.id.iv_check);
    }

    /**
     * Needs initWidget to have run first, since nameView is null until then.
     */
    public void setAlbumName(String item) {
        this.nameView.setText(item);
    }
}
