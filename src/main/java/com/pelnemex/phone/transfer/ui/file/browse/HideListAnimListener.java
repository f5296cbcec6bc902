/*
 * Listener for the grid slide-in started by showItemLayout; only once the grid has fully arrived
 * does it set the album list layout to GONE.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

import android.view.View;
import android.view.animation.Animation;

class HideListAnimListener implements Animation.AnimationListener {
    final AlbumRootDelegate owner;

    HideListAnimListener(AlbumRootDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.albumLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
