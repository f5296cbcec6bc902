/*
 * Applies artwork built by MusicArtworkTask: run sets the blurred bitmap as the owner's
 * control-layout background and the full artwork on its album-art image view.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.graphics.Bitmap;

import com.pelnemex.bitmap.BitmapUtils;

class ArtworkApplier implements Runnable {
    final MusicArtworkTask task;
    final Bitmap blurredArtwork;
    final Bitmap artwork;
    ArtworkApplier(MusicArtworkTask task, Bitmap blurredArtwork, Bitmap artwork){
        this.task = task;
        this.blurredArtwork = blurredArtwork;
        this.artwork = artwork;
    }
    @Override
    public void run() {
        task.owner.controlLayout.setBackgroundDrawable(BitmapUtils.bitmapToDrawable(blurredArtwork));
        task.owner.albumArt.setImageBitmap(artwork);
    }
}
