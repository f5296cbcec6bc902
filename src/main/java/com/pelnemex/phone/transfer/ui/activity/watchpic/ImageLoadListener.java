package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.ali.fixHelper;
import com.pelnemex.mobiletransfer.imageviewtouch.ImageViewTouch;
import com.d.a.b.a.b_2;
import com.d.a.b.f.c_2;

/**
 * Tracks one image load for a single page, with its progress bar and target view.
 */
class ImageLoadListener extends c_2 {
    final HistoryTouchImageActivity.ImagePagerAdapter adapter;
    final ProgressBar progressBar;
    final ImageViewTouch touchView;

    static {
        fixHelper.fixfunc(new int[]{7052, 7053, 7054});
    }

    /**
     * Each page needs its own listener, since the progress bar and view differ per page.
     */
    ImageLoadListener(HistoryTouchImageActivity.ImagePagerAdapter adapter, ProgressBar progressBar, ImageViewTouch touchView) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.touchView = touchView;
    }

    /**
     * Called when the load starts.
     */
    @Override
    public native void a(String imageUri, View view);

    /**
     * Called with the decoded bitmap once the load succeeds.
     */
    @Override
    public native void a(String imageUri, View view, Bitmap loadedImage);

    /**
     * Called when the load fails; failReason describes why.
     */
    @Override
    public native void a(String imageUri, View view, b_2 failReason);
}
