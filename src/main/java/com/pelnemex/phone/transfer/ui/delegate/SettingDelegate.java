/*
 * Builds the settings screen. The sound, vibrate and need-check icons start selected according to
 * the flags in PersistDataMgr. Every clickable row and the back button route their clicks through
 * onClick to the listener, passing the clicked View.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

public class SettingDelegate extends ViewDelegate implements View.OnClickListener {
    TextView title;
    public ImageView soundIcon;
    public ImageView vibrateIcon;
    public TextView clearCacheText;
    public ImageView needCheckIcon;
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_setting;
    }
    @Override
    public void initWidget() {
        super.initWidget();
        title = findView(R.id.tv_title);
        title.setText(R.string.slider_menu_setting);
        ImageView backButton = findView(R.id.iv_back);
        backButton.setOnClickListener(this);

        soundIcon = findView(R.id.iv_sound);
        // Each icon's selected state copies its stored flag; the flags are read only here, so a
        // later toggle has to update the icon separately.
        soundIcon.setSelected(PersistDataMgr.getInstance().isSoundEnabled());
        vibrateIcon  = findView(R.id.iv_vibrate);
        vibrateIcon.setSelected(PersistDataMgr.getInstance().isVibrateEnabled());
        clearCacheText = findView(R.id.tv_clear_cache);
        needCheckIcon = findView(R.id.iv_needCheck);
        needCheckIcon.setSelected(PersistDataMgr.getInstance().isNeedCheck());
        findView(R.id.layout_sound).setOnClickListener(this);
        findView(R.id.layout_clear_cache).setOnClickListener(this);
        findView(R.id.layout_vibrate).setOnClickListener(this);
        findView(R.id.layout_needCheck).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // When no listener is set, clicks are ignored.
        if (listener != null) {
            listener.onCallback(view);
        }
    }


}
