/*
 * Binds one row of the music list: inflates play_music_item_layout and, in initWidget, looks up
 * the name, singer and line text views for an adapter to fill.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.widget.TextView;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;

public class MusicItemDelegate2 extends ViewDelegate {
    public TextView line;
    public TextView musicName;
    public TextView singer;
    @Override
    public int getRootLayoutId() {
        return R.layout.play_music_item_layout;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        musicName = findView(R.id.music_name_tv);
        singer = findView(R.id.singer_tv);
        line = findView(R.id.line_tv);
    }

}
