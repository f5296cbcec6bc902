/*
 * Listener for the grid slide-out started by showAlbumLayout; when the animation ends it sets the
 * grid layout to GONE, which leaves the album list showing.
 */
package com.pelnemex.phone.transfer.ui.file.browse;

import android.view.View;
import android.view.animation.Animation;

class HideItemAnimListener implements Animation.AnimationListener {
    final AlbumRootDelegate owner;

    HideItemAnimListener(AlbumRootDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.itemLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
