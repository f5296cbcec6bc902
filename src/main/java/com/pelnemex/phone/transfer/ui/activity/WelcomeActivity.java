/*
 * Shows the welcome page: the root view fades in over 1500 ms, and a StartHomeRunnable is posted
 * on mainHandler for the same 1500 ms, so it runs when the fade ends.
 */
package com.pelnemex.phone.transfer.ui.activity;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.pelnemex.phone.transfer.ui.delegate.WelcomeDelegate;

/**
 * 欢迎页，显示渐显动画
 */

public class WelcomeActivity extends BaseListenActivity<WelcomeDelegate> {

    @Override
    protected Class<WelcomeDelegate> getDelegateClass() {
        return WelcomeDelegate.class;
    }

    @Override
    protected void bindEventListener() {
        //显示渐变动画
        viewDelegate.getRootView().startAnimation(createFadeIn(0));
        mainHandler.postDelayed(new StartHomeRunnable(this), 1500);
    }

    /**
     * 渐显动画
     *
     * @param afterTime 等待
     * @return 动画
     */
    private Animation createFadeIn(long afterTime) {
        // Starts at 0.1 alpha, not 0, so the view is faintly visible from the first frame.
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(1500);
        animation.setStartOffset(afterTime);
        return animation;
    }
}
