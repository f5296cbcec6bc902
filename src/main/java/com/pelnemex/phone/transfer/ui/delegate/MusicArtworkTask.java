/*
 * Loads a song's album artwork on whatever thread runs it, falling back to a default drawable, and
 * builds a blurred copy. It then posts an ArtworkApplier to the owner's handler, which sets the
 * views.
 */
package com.pelnemex.phone.transfer.ui.delegate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelnemex.audioplayer.model.MusicInfo;
import com.pelnemex.audioplayer.util.AudioUtil;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.util.BlurUtils;

class MusicArtworkTask implements Runnable {
    final PlayMusicDelegate owner;
    final MusicInfo music;
    MusicArtworkTask(PlayMusicDelegate owner, MusicInfo music){
        this.owner = owner;
        this.music = music;
    }
    @Override
    public void run() {
        Bitmap artwork = AudioUtil.getArtwork(owner.getActivity(), music.albumId, BitmapFactory.decodeResource(owner.getActivity().getResources(), R.mipmap.default_artwork));
        // The blur runs on a copy shrunk by 50 on each side, and Math.max keeps each side at least
        // 1 pixel, so a 40x300 image becomes 1x6.
        Bitmap blurArtwork = BlurUtils.blur(Bitmap.createScaledBitmap(artwork, Math.max(1, artwork.getWidth() / 50), Math.max(1, artwork.getHeight() / 50), false), 8, true);
        owner.handler.postDelayed(new ArtworkApplier(this, blurArtwork, artwork), 50);
    }
}
