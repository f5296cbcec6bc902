/*
 * Lays out the welcome screen, placing the logo's top margin in proportion to screen height.
 * Clicks go to the shared callback listener.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.transfer.function.util.AppConfig;

public class WelcomeDelegate extends ViewDelegate implements View.OnClickListener {

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ImageView imageView = findView(R.id.welcomeLogo);
        RelativeLayout.LayoutParams logoParam = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Scales an offset of 181 on a reference height of 1280. On a 1920-pixel screen,
        // 1920*181/1280 gives 271 after integer division. Multiplying first keeps precision that
        // dividing first would lose.
        logoParam.topMargin = AppConfig.screenHeight * 181 / 1280;
        imageView.setLayoutParams(logoParam);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) listener.onCallback(view);
    }
}
