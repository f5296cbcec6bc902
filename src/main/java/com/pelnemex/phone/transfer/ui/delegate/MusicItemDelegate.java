/*
 * Holds the views of one music row, looked up from music_item in initWidget, plus helpers for the
 * default thumbnail and the name. The fields are public and can be bound directly. Each helper
 * assumes initWidget has already run.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;

public class MusicItemDelegate extends ViewDelegate {
    public TextView nameView;
    public TextView sizeView;
    public TextView timeView;
    public ImageView thumbView;
    public ImageView checkView;

    @Override
    public int getRootLayoutId() {
        return R.layout.music_item;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        nameView = (TextView) findView(R.id.tv_videoName);
        sizeView = (TextView) findView(R.id.tv_videoSize);
        timeView = (TextView) findView(R.id.tv_videoTime);
        thumbView = (ImageView) findView(R.id.iv_video);
        checkView = (ImageView) findView(R.id.iv_check);
    }

    /**
     * 显示默认的音乐图片
     */
    public void setDefaultThumb() {
        Resources res = getActivity().getResources();
        // Decodes the resource into a new bitmap on every call; no bitmap is shared between rows.
        Bitmap defaultBitmap = BitmapFactory.decodeResource(res, R.mipmap.ic_music_default);
        thumbView.setImageBitmap(defaultBitmap);
    }

    public void setName(String name) {
        nameView.setText(name);
    }
}
