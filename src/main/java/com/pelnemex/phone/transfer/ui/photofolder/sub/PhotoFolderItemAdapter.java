/*
 * Grid adapter for the photos of one folder, where each cell shows a thumbnail and a selection
 * checkbox. Selection is kept per folder in selectedMap, and the per-folder methods work on the
 * list stored under currentFolder. For that reason setSelectedMap and setCurrentFolder must run
 * before rows are bound or clicked. Binding loads the thumbnail through ImageLoader and hides the
 * checkbox while EventDispatcher is paused. Otherwise it attaches an ItemClickListener that
 * toggles the photo and posts selection events. getSelectedItems and clearSelection span every
 * folder in the map.
 */
package com.pelnemex.phone.transfer.ui.photofolder.sub;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.ui.adapter.BaseListAdapter;
import com.pelnemex.phone.transfer.ui.delegate.GridItemDelegate;
import com.pelnemex.phone.transfer.ui.file.callback.OperationCallback;
import com.pelnemex.phone.transfer.ui.file.callback.SimpleCallback;
import com.velraria.data.model.ImageFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class PhotoFolderItemAdapter extends BaseListAdapter {
    private final String tag = "PhotoFolderItemAdapter";
    private DisplayImageOptions imageOptions;
    SimpleCallback selectListener;
    /**
     * ItemClickListener calls onAttach when the current folder's whole grid is selected and
     * onDetach otherwise.
     */
    OperationCallback selectStateListener;
    /**
     * setSelectedMap replaces this by reference, so the caller's map and this adapter see the same
     * lists and every change made here.
     */
    Map<String, List<ImageFile>> selectedMap = new HashMap<>();
    /**
     * Key into selectedMap for the folder on screen; the per-folder reads use its list directly,
     * so the map needs an entry under it.
     */
    String currentFolder;

    @Override
    protected Class<GridItemDelegate> getItemDelegateClass() {
        return GridItemDelegate.class;
    }

    /**
     * Rows whose item is null are left as they were, so a recycled view keeps its previous
     * contents.
     */
    protected void bindItem(int position, GridItemDelegate holder) {

        ImageFile file = (ImageFile) getItem(position);

        if (file != null) {

            updateItemView(holder, file);
        }
    }

    @Override
    protected void bindItem(int position, ViewDelegate holder) {
        bindItem(position, (GridItemDelegate) holder);
    }

    public PhotoFolderItemAdapter() {
        // Thumbnails are transparent while loading and show the default photo icon for empty or
        // failed paths. RGB_565 uses two bytes per pixel instead of four, and results are cached
        // in memory and on disk.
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

    public void setSelectListener(SimpleCallback selectListener) {
        this.selectListener = selectListener;
    }

    public void onSelectChanged() {
        if(selectListener != null){
            selectListener.onDone();
        }
    }


    /**
     * Copies every folder's list into a new list, so e.g. lists of 2 and 3 give 5 items; changing
     * the result leaves the map alone.
     */
    public List<ImageFile> getSelectedItems() {
        Collection<List<ImageFile>> collection = selectedMap.values();
        List<ImageFile> list = new ArrayList<>();
        for (List<ImageFile> list1 : collection) {
            list.addAll(list1);
        }
        return list;
    }

    /**
     * Unlike ItemClickListener, this adds without a contains check, so adding the same photo twice
     * leaves it listed twice.
     */
    public void addSelectedItem(ImageFile item) {
        selectedMap.get(currentFolder).add(item);

    }

    /**
     * Removes only the first matching entry, and only from the current folder's list.
     */
    public void removeSelectedItem(ImageFile item) {
        selectedMap.get(currentFolder).remove(item);
    }

    /** Empties every folder's selection; the map is shared, so the album screen sees it too. */
    public void clearSelection() {
        for (List<ImageFile> list : selectedMap.values()) {
            list.clear();
        }
    }

    public void setSelectedMap(Map<String, List<ImageFile>> map) {
        this.selectedMap = map;
    }


    public void setCurrentFolder(String currentFolder) {
        this.currentFolder = currentFolder;
    }

    private void updateItemView(GridItemDelegate holder, ImageFile file) {

        // The tag holds the path already loaded into the view, to avoid reloading it
        String path = (String) holder.iconView.getTag();
        // Loads only when the cell now holds a different, non-empty path; an empty path keeps the
        // previous image and tag.
        if (!file.path.equals(path) && !TextUtils.isEmpty(file.path)) {
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(file.path), holder.iconView, imageOptions);
            holder.iconView.setTag(file.path);
        }

        // While paused the checkbox is hidden, so it can't be tapped and no new listener is
        // attached.
        if (EventDispatcher.getInstance().isPaused()) {
            holder.checkboxView.setVisibility(View.INVISIBLE);
        } else {
            holder.checkboxView.setVisibility(View.VISIBLE);

            // A fresh listener on each bind ties the checkbox to this cell's current photo, since
            // recycled cells change photos.
            holder.checkboxView.setOnClickListener(new ItemClickListener(this, holder, file));
            holder.checkboxView.setSelected(selectedMap.get(currentFolder).contains(file));
        }
    }

    /**
     * Each call builds a new set. AnimationSet(false) lets each child keep its own interpolator.
     * The icon grows from 40% to full size around a point two thirds across and one third down,
     * overshooting slightly. It also fades from 40% to opaque. Both last 500 ms, and neither is
     * kept after it ends.
     */
    final AnimationSet createSelectAnimation(){
        AnimationSet as = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.4f, 1.0f,
                0.4f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.66f,
                Animation.RELATIVE_TO_SELF, 0.33f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        AlphaAnimation aa = new AlphaAnimation(0.4f, 1.0f);
        aa.setDuration(500);
        aa.setFillAfter(false);
        aa.setInterpolator(new LinearInterpolator());
        as.addAnimation(scaleAnimation);
        as.addAnimation(aa);
        return as;
    }

    public void setSelectStateListener(OperationCallback selectStateListener) {
        this.selectStateListener = selectStateListener;
    }
}
