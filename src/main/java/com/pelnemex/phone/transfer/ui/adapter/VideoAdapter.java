/*
 * List adapter for video files that binds name, duration, size, thumbnail and a selection check
 * icon to VideoItemDelegate rows. The selection lives in selectedItems, which
 * VideoSelectClickListener changes on each icon tap. Thumbnails load through AsyncImageLoader with
 * VideoThumbnailStrategy, which takes thumbnailWidth from this adapter for its cache names. While
 * EventDispatcher reports paused, rows hide the check icon and take no taps.
 */
package com.pelnemex.phone.transfer.ui.adapter;

import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import com.pelnemex.airmore.state.EventDispatcher;
import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.phone.transfer.ui.delegate.VideoItemDelegate;
import com.pelnemex.phone.transfer.ui.file.callback.OperationCallback;
import com.pelnemex.phone.transfer.ui.imageloader.AsyncImageLoader;
import com.pelnemex.phone.transfer.util.DateFormatUtils;
import com.velraria.data.model.VideoFile;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseListAdapter {
    private final String tag = "VideoAdapter";
    OperationCallback selectionListener;
    /**
     * VideoSelectClickListener adds and removes items here directly and compares its size with
     * getItems to pick a callback.
     */
    List<VideoFile> selectedItems = new ArrayList<>();
    private AsyncImageLoader.CoverBitmapLoader thumbnailStrategy = new VideoThumbnailStrategy(this);
    /**
     * Holds the width of the last bound row's image view; this is 0 until that view is laid out,
     * and it becomes part of the thumbnail cache file names.
     */
    int thumbnailWidth;

    @Override
    @SuppressWarnings("unchecked")
    public ArrayList<VideoFile> getItems() {
        return super.getItems();
    }

    @Override
    protected void bindItem(int position, ViewDelegate holder) {
        bindItem(position, (VideoItemDelegate) holder);
    }

    @Override
    protected Class<VideoItemDelegate> getItemDelegateClass() {
        return VideoItemDelegate.class;
    }

    protected void bindItem(int position, VideoItemDelegate holder) {
        VideoFile item = (VideoFile) getItem(position);
        if (item != null) {
            bindItemData(holder, item);
        }
        thumbnailWidth = holder.videoImage.getWidth();
    }

    public List<VideoFile> getSelectedItems() {
        return this.selectedItems;
    }

    public void loadThumbnail(VideoItemDelegate holder, String path, AsyncImageLoader.CoverBitmapLoader coverBitmapLoader) {
        // LIFO order serves the most recent request first.
        AsyncImageLoader.getLoader(3, AsyncImageLoader.LoadOrder.LIFO).display(path, holder.videoImage, coverBitmapLoader);
    }

    /**
     * Does not call notifyDataSetChanged, so callers must refresh the list themselves.
     */
    public void clearSelection() {
        this.getItems().clear();
        this.getSelectedItems().clear();
    }

    private void bindItemData(VideoItemDelegate holder, VideoFile item) {
        holder.setVideoName(item.showName);
        String timeStr = DateFormatUtils.format(item.duration, "HH:mm:ss");
        holder.timeText.setText(timeStr);
        String fileSize = Formatter.formatFileSize(holder.getContext(), item.size);//转换文件大小
        holder.sizeText.setText(fileSize);

        // When the image view's tag equals the item path, the current image is kept and no load
        // starts, so the redraw after each selection tap does not reload thumbnails.
        String tempPath = (String) holder.videoImage.getTag();
        if (!item.path.equals(tempPath)) {
            holder.showDefaultCover();
            //加载缩略图
            if (!TextUtils.isEmpty(item.path)) {
                loadThumbnail(holder, item.path, thumbnailStrategy);
            }
        }
        if (EventDispatcher.getInstance().isPaused()) {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.VISIBLE);
            // Each bind makes a new listener holding this holder and item, so a tap acts on the
            // item currently shown in the row.
            holder.checkIcon.setOnClickListener(new VideoSelectClickListener(this, holder, item));
            holder.checkIcon.setSelected(selectedItems.contains(item));
        }
    }

    /**
     * Each call builds a new set: the icon grows from 0.4 to full size about its centre with
     * overshoot while fading from 0.4 to 1 alpha, both over 500 ms, and does not keep the end
     * state.
     */
    final AnimationSet createSelectAnimation() {
        AnimationSet animationSet = new AnimationSet(false);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.4f, 1f, 0.4f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setInterpolator(new OvershootInterpolator());

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 1f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(false);
        alphaAnimation.setInterpolator(new LinearInterpolator());

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    public void setSelectionListener(OperationCallback operationCallback) {
        this.selectionListener = operationCallback;
    }
}
