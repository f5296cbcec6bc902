/*
 * When the file panel's slide-out ends, hides that panel and leaves the category list showing.
 * Start and repeat events need no action.
 */
package com.pelnemex.phone.transfer.ui.docs;

import android.view.View;
import android.view.animation.Animation;

class HideItemsAnimListener implements Animation.AnimationListener {
    final DocsRootDelegate owner;

    HideItemsAnimListener(DocsRootDelegate d) {
        owner = d;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.itemLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
