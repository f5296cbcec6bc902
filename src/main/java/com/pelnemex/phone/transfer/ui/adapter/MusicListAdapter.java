/*
 * Adapter for audio rows showing name, artist, size and cover. It highlights the track
 * AudioPlayerManager is playing and, unless EventDispatcher reports paused, offers a check button
 * for multi-selection. MusicSelectClickListener updates selectedSongs on each click and reports to
 * listener. MusicCoverLoader reads coverWidth and context from this adapter when building covers.
 */
package com.pelnemex.phone.transfer.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.audioplayer.service.AudioPlayerManager;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.delegate.MusicItemDelegate;
import com.pelnemex.phone.transfer.ui.file.callback.OperationCallback;
import com.pelnemex.phone.transfer.ui.imageloader.AsyncImageLoader;
import com.velraria.data.model.AudioItem;

import java.util.ArrayList;

public class MusicListAdapter extends BaseListAdapter<AudioItem, MusicItemDelegate> {
    private final String tag = "MusicAdapter";
    /**
     * contains and remove on this list depend on AudioItem's equals.
     */
    ArrayList<AudioItem> selectedSongs = new ArrayList<AudioItem>();
    /**
     * Holds the thumbnail width of the last bound row. It is 0 before any bind or while the view
     * has no layout width.
     */
    int coverWidth;
    Context context;
    OperationCallback listener;
    private AsyncImageLoader.CoverBitmapLoader bitmapLoader = new MusicCoverLoader(this);

    public MusicListAdapter(Context pContext) {
        context = pContext;
    }

    @Override
    protected Class<MusicItemDelegate> getItemDelegateClass() {
        return MusicItemDelegate.class;
    }

    @Override
    protected void bindItem(int position, MusicItemDelegate holder) {
        AudioItem item = (AudioItem) getItem(position);
        if (item != null) {
            bindSong(holder, item);
        }
        // This is stored after bindSong has started the cover load, so an asynchronous load reads
        // whatever width was stored last.
        coverWidth = holder.thumbView.getWidth();
    }

    public ArrayList<AudioItem> getSelectedItems() {
        return selectedSongs;
    }

    public void loadCover(MusicItemDelegate holder, String path, AsyncImageLoader.CoverBitmapLoader pBitmapLoader) {
        // Covers load in LIFO order, so the most recently requested cover is served first.
        AsyncImageLoader.getLoader(3, AsyncImageLoader.LoadOrder.LIFO).display(path, holder.thumbView, pBitmapLoader);
    }

    public void clearSelection() {
        // This empties the rows as well as the selection, so the whole list becomes empty.
        getItems().clear();
        getSelectedItems().clear();
    }

    private void bindSong(MusicItemDelegate holder, AudioItem song) {
        holder.setName(song.showName);

        String strArtistName = song.artistName;
        Log.d(tag, "strArtistName:>" + strArtistName);

        // An empty artist or the literal "<unknown>" is shown as the unknown_singer string.
        if (TextUtils.isEmpty(strArtistName) || "<unknown>".equals(strArtistName)) {
            strArtistName = context.getString(R.string.unknown_singer);
        }

        holder.timeView.setText(strArtistName);
        holder.sizeView.setText(Formatter.formatFileSize(holder.getContext(), song.size));

        // Only when the thumb view's tag differs from this song's path is the default thumb set
        // and, for a non-empty path, a new cover load started.
        String strCover = (String) holder.thumbView.getTag();
        if (!song.path.equals(strCover)) {
            holder.setDefaultThumb();
            if (!TextUtils.isEmpty(song.path)) {
                loadCover(holder, song.path, bitmapLoader);
            }
        }

        int audioId = -1;
        // A mediaId that does not parse leaves audioId at -1, so the row is highlighted only if
        // the current music id is also -1.
        try {
            audioId = Integer.valueOf(song.mediaId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (AudioPlayerManager.getInstance().getCurrentMusic() != null && audioId == AudioPlayerManager.getInstance().getCurrentMusic().id) {
            holder.nameView.setSelected(true);
        } else {
            holder.nameView.setSelected(false);
        }

        // While paused, the check button is hidden. Otherwise each bind sets a new listener for
        // this holder and song and restores the check state from selectedSongs.
        if (EventDispatcher.getInstance().isPaused()) {
            holder.checkView.setVisibility(View.INVISIBLE);
        } else {
            holder.checkView.setVisibility(View.VISIBLE);
            holder.checkView.setOnClickListener(new MusicSelectClickListener(this, holder, song));
            holder.checkView.setSelected(selectedSongs.contains(song));
        }

    }

    /**
     * Each call builds a fresh 500 ms set: a scale from 40% to full size about the view's centre
     * with overshoot, and a linear fade from alpha 0.4 to 1. Neither animation keeps its end
     * state.
     */
    final AnimationSet createSelectAnimation() {

        AnimationSet animationSet = new AnimationSet(false);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.4f, 1, 0.4f, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setInterpolator(new OvershootInterpolator());

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 1);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(false);
        alphaAnimation.setInterpolator(new LinearInterpolator());

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        return animationSet;
    }

    public void setListener(OperationCallback listener) {
        this.listener = listener;
    }
}
