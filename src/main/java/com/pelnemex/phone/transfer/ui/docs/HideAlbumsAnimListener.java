/*
 * When the file panel's slide-in ends, hides the category panel so only the file list stays
 * visible. Start and repeat events are ignored.
 */
package com.pelnemex.phone.transfer.ui.docs;

import android.view.View;
import android.view.animation.Animation;

class HideAlbumsAnimListener implements Animation.AnimationListener {
    final DocsRootDelegate owner;
    HideAlbumsAnimListener(DocsRootDelegate d) {
        owner=d;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.albumLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
