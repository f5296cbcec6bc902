/*
 * Inflates one grid cell and exposes its icon and checkbox image views for whoever fills the cell.
 * Both fields stay null until initWidget has run.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.widget.ImageView;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;

public class GridItemDelegate extends ViewDelegate {
    public ImageView iconView;
    public ImageView checkboxView;
    @Override
    public int getRootLayoutId() {
        return R.layout.grid_item;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        this.iconView = (ImageView) this.findView(R.id.grid_icon);
        this.checkboxView = (ImageView) this.findView(R.id.grid_checkbox);
    }
}
