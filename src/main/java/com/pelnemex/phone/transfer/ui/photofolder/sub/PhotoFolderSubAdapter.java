package com.pelnemex.phone.transfer.ui.photofolder.sub;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.mvpframe.delegate.ItemDelegate;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.adapter.BaseListAdapter;
import com.pelnemex.phone.transfer.ui.file.browse.AlbumItemHolder;
import com.pelnemex.phone.transfer.ui.file.callback.OperationCallback;
import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.velraria.data.model.ImageFile;
import com.velraria.data.model.MediaFile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List of photo folders, each with a count and a select-all toggle for the whole folder.
 */
public class PhotoFolderSubAdapter extends BaseListAdapter {

    private final String tag = "PhotoFolderSubAdapter";

    private int itemWidth;
    private c_2 imageOptions;
    Map<String, List<ImageFile>> selectedMap = new HashMap<>();
    /**
     * Maps folder id to all its images; when absent, the file's own size is shown as the count.
     */
    Map<String, List<ImageFile>> allItemsMap = new HashMap<>();
    // Set while a select-all task runs, to ignore further clicks
    boolean selecting = false;
    /**
     * Bound to the main looper so select-all tasks can post UI updates from a worker thread.
     */
    Handler handler = new SubHandler(this, Looper.getMainLooper());


    @Override
    protected Class<AlbumItemHolder> getHolderClass() {
        return AlbumItemHolder.class;
    }
    OperationCallback selectStateListener;
    protected void bindItem(int position, AlbumItemHolder holder) {

        MediaFile file = (MediaFile) getItem(position);

        if (file != null) {

            updateItemView(holder, file);
        }
        // The width is taken after binding and is 0 if the view has not been laid out yet.
        itemWidth = holder.thumbView.getWidth();
    }

    @Override
    protected void bindViewHolder(int position, ItemDelegate holder) {
        bindItem(position, (AlbumItemHolder) holder);
    }


    public PhotoFolderSubAdapter() {
        imageOptions = new c_2.a().a(R.color.transparent).
                b(R.mipmap.ic_photo_default).
                c(R.mipmap.ic_photo_default).
                a(true).
                b(true).
                c(true).
                a(new com.c.a.b.c.c()).
                a(Bitmap.Config.RGB_565).
                a();

    }


    public void setSelectedMap(Map<String, List<ImageFile>> map) {
        this.selectedMap = map;
    }

    public void setSelectStateListener(OperationCallback selectStateListener) {
        this.selectStateListener = selectStateListener;
    }

    public void setAllItemsMap(Map<String, List<ImageFile>> map) {
        this.allItemsMap = map;
    }
    @Override
    public void addItems(List items) {
        // Replaces the list rather than appending to it.
        getItems().clear();
        super.addItems(items);
    }
    private void updateItemView(AlbumItemHolder holder, MediaFile file) {

        holder.setAlbumName(file.showName);
        String path = (String)holder.thumbView.getTag();
        // Assumes extra holds the folder's cover ImageFile; its path is used for the thumbnail.
        String tvPath = ((ImageFile)file.extra).path;
        if (!tvPath.equals(path) && !TextUtils.isEmpty(tvPath)) {
            d_2.a().a(com.c.a.b.d.b.a.FILE.b(tvPath), holder.thumbView, imageOptions);
            holder.thumbView.setTag(tvPath);
        }

        if (allItemsMap.get(file.mediaId) != null) {
            holder.countView.setText(allItemsMap.get(file.mediaId).size() + "");
        } else {
            holder.countView.setText(file.size + "");
        }

        if (EventDispatcher.getInstance().isPaused()) {
            holder.checkView.setVisibility(View.INVISIBLE);
        } else {
            holder.checkView.setVisibility(View.VISIBLE);
            holder.checkView.setOnClickListener(new SubClickListener(this, file, holder));
            // A folder counts as fully selected only if it has at least one image; an empty folder
            // never shows as selected.
            if (allItemsMap.get(file.mediaId) != null && selectedMap.get(file.mediaId) != null && allItemsMap.get(file.mediaId).size() > 0) {
                holder.checkView.setSelected(selectedMap.get(file.mediaId).containsAll(allItemsMap.get(file.mediaId)));
            } else {
                holder.checkView.setSelected(false);
            }

            // The label follows the state: "cancel" when all are selected, "select all" otherwise.
            if (holder.checkView.isSelected()) {
                holder.checkView.setText(R.string.cancel);
            } else {
                holder.checkView.setText(R.string.allSelect);
            }
        }

    }
}
