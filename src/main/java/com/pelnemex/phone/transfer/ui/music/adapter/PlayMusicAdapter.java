/*
 * Binds MusicInfo rows into MusicItemDelegate2 holders and highlights the row whose id equals
 * selectedMusicId. bindItem casts the generic holder, and bindMusicItem fetches the item, skipping
 * null items. updateItemView then sets the selection state, title ellipsizing and the singer
 * label.
 */
package com.pelnemex.phone.transfer.ui.music.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.audioplayer.model.MusicInfo;
import com.pelnemex.audioplayer.service.AudioPlayerManager;
import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.adapter.BaseListAdapter;
import com.pelnemex.phone.transfer.ui.delegate.MusicItemDelegate2;

public class PlayMusicAdapter extends BaseListAdapter {
    private final String tag = "PlayMusicAdapter";
    Context context;
    AudioPlayerManager player;
    /**
     * Starts at -1, so no row is highlighted until setSelectedMusicId is called, unless an item's
     * id is itself -1.
     */
    int selectedMusicId = -1;


    public PlayMusicAdapter(Context context, AudioPlayerManager player) {
        this.context = context;
        this.player = player;
    }

    @Override
    protected Class<MusicItemDelegate2> getItemDelegateClass() {
        return MusicItemDelegate2.class;
    }

    protected void bindMusicItem(int position, MusicItemDelegate2 holder) {
        MusicInfo item = (MusicInfo) getItem(position);
        if (item != null) {
            updateItemView(holder, item);
        }
    }

    /**
     * Only stores the id; the highlight is applied the next time updateItemView runs for each row.
     */
    public void setSelectedMusicId(int selectedMusicId) {
        this.selectedMusicId = selectedMusicId;
    }

    private void updateItemView(final MusicItemDelegate2 holder, MusicInfo model) {
        Log.d(tag,"mSelectMusicId:"+selectedMusicId+"modelID:"+model.id);
        if (model.id == selectedMusicId) {
            // With no player, the matching row keeps the selection and ellipsize it had before,
            // since neither branch sets them.
            if (player != null) {
                holder.musicName.setSelected(true);
                holder.singer.setSelected(true);

                holder.line.setSelected(true);
                // play state 3: paused
                if (player.getPlayState() == 3) {
                    holder.musicName.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    // Any state other than 3 scrolls the title as a marquee. TextView runs a
                    // marquee only while selected, which is set just above.
                    holder.musicName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                }
            }
        } else {
            holder.musicName.setSelected(false);
            holder.singer.setSelected(false);

            holder.line.setSelected(false);
        }
        holder.musicName.setText(model.title);
        String mSinger = model.artist;
        // Only the exact literal "<unknown>" is replaced by the localised unknown-singer text; any
        // other value is shown as is.
        if ("<unknown>".equals(mSinger)) {
            mSinger = context.getString(R.string.unknown_singer);
        }
        holder.singer.setText(mSinger);
    }

    @Override
    protected void bindItem(int position, ViewDelegate holder) {
        bindMusicItem(position, (MusicItemDelegate2) holder);
    }
}
