/*
 * Universal Image Loader listener tied to one pager page, holding that page's adapter, progress
 * bar and ImageViewTouch so the native start, complete and fail callbacks can update those views.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.ali.fixHelper;
import com.pelnemex.mobiletransfer.imageviewtouch.ImageViewTouch;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Extends SimpleImageLoadingListener, so callbacks not overridden here, such as
 * onLoadingCancelled, keep that class's empty default.
 */
class ImageLoadListener extends SimpleImageLoadingListener {
    final HistoryTouchImageActivity.ImagePagerAdapter adapter;
    final ProgressBar progressBar;
    final ImageViewTouch touchView;

    static {
        fixHelper.fixfunc(new int[]{7052, 7053, 7054});
    }

    ImageLoadListener(HistoryTouchImageActivity.ImagePagerAdapter adapter, ProgressBar progressBar, ImageViewTouch touchView) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.touchView = touchView;
    }

    @Override
    public native void onLoadingStarted(String imageUri, View view);

    /**
     * Receives the decoded Bitmap built with the adapter's display options, for example RGB_565
     * and fit to the view's size.
     */
    @Override
    public native void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    @Override
    public native void onLoadingFailed(String imageUri, View view, FailReason failReason);
}
