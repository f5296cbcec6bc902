/*
 * List adapter for photo folders, where each row shows a folder's cover, name, photo count and a
 * select-all button. allItemsMap and selectedMap are keyed by folder id and hold every photo and
 * the selected photos of each folder. Binding compares the two maps to set the button's state and
 * label. Tapping the button runs SubClickListener, which hands the change to SelectAllTask on a
 * pool thread. That task posts label and refresh work back through handler, which runs on the main
 * looper.
 */
package com.pelnemex.phone.transfer.ui.photofolder.sub;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.adapter.BaseListAdapter;
import com.pelnemex.phone.transfer.ui.file.browse.AlbumItemHolder;
import com.pelnemex.phone.transfer.ui.file.callback.OperationCallback;
import com.velraria.data.model.ImageFile;
import com.velraria.data.model.MediaFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class PhotoFolderSubAdapter extends BaseListAdapter {

    private final String tag = "PhotoFolderSubAdapter";

    private int itemWidth;
    private DisplayImageOptions imageOptions;
    Map<String, List<ImageFile>> selectedMap = new HashMap<>();
    /**
     * Every photo of each folder by folder id; its list size takes precedence over the row's own
     * size field in the count shown.
     */
    Map<String, List<ImageFile>> allItemsMap = new HashMap<>();
    // Set while a select-all task runs, to ignore further clicks
    volatile boolean selecting = false;
    /**
     * Bound to the main looper so that tasks SelectAllTask posts from its pool thread run on the
     * UI thread.
     */
    Handler handler = new SubHandler(this, Looper.getMainLooper());


    @Override
    protected Class<AlbumItemHolder> getItemDelegateClass() {
        return AlbumItemHolder.class;
    }
    OperationCallback selectStateListener;
    protected void bindItem(int position, AlbumItemHolder holder) {

        MediaFile file = (MediaFile) getItem(position);

        if (file != null) {

            updateItemView(holder, file);
        }
        // Records the thumbnail's width on each bind; a view that has not been laid out yet
        // reports 0.
        itemWidth = holder.thumbView.getWidth();
    }

    @Override
    protected void bindItem(int position, ViewDelegate holder) {
        bindItem(position, (AlbumItemHolder) holder);
    }


    public PhotoFolderSubAdapter() {
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.transparent).
                showImageForEmptyUri(R.mipmap.ic_photo_default).
                showImageOnFail(R.mipmap.ic_photo_default).
                resetViewBeforeLoading(true).
                cacheInMemory(true).
                cacheOnDisk(true).
                displayer(new SimpleBitmapDisplayer()).
                bitmapConfig(Bitmap.Config.RGB_565).
                build();

    }


    public void setSelectedMap(Map<String, List<ImageFile>> map) {
        this.selectedMap = map;
    }

    public void setSelectStateListener(OperationCallback selectStateListener) {
        this.selectStateListener = selectStateListener;
    }

    /**
     * The rows are folders, so callers read them as media files.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ArrayList<MediaFile> getItems() {
        return super.getItems();
    }

    public void setAllItemsMap(Map<String, List<ImageFile>> map) {
        this.allItemsMap = map;
    }
    @Override
    public void addItems(List items) {
        // Clears the current rows first, so each call replaces them rather than adding to them.
        getItems().clear();
        super.addItems(items);
    }
    private void updateItemView(AlbumItemHolder holder, MediaFile file) {

        holder.setAlbumName(file.showName);
        String path = (String)holder.thumbView.getTag();
        // The folder's cover path comes from file.extra, so each row's extra must be an ImageFile.
        String tvPath = ((ImageFile)file.extra).path;
        if (!tvPath.equals(path) && !TextUtils.isEmpty(tvPath)) {
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(tvPath), holder.thumbView, imageOptions);
            holder.thumbView.setTag(tvPath);
        }

        // Folders missing from allItemsMap fall back to the row's own size field for the count.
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
            // Selected only when the folder has at least one photo and all of them are in its
            // selection: 3 of 3 gives true, while 2 of 3 or an empty folder gives false.
            if (allItemsMap.get(file.mediaId) != null && selectedMap.get(file.mediaId) != null && allItemsMap.get(file.mediaId).size() > 0) {
                holder.checkView.setSelected(selectedMap.get(file.mediaId).containsAll(allItemsMap.get(file.mediaId)));
            } else {
                holder.checkView.setSelected(false);
            }

            // A fully selected folder offers cancel; any other folder offers all-select.
            if (holder.checkView.isSelected()) {
                holder.checkView.setText(R.string.cancel);
            } else {
                holder.checkView.setText(R.string.allSelect);
            }
        }

    }
}
