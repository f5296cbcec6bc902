/*
 * Touch listener placed on WatchPicActivity's pager. It decides whether a gesture pans a zoomed
 * image or swipes pages. If the current image's on-screen bounds stick out past both the left and
 * right edges, the event is consumed without reaching the pager. Otherwise it is forwarded by hand
 * to viewPager.onTouchEvent. Events are also swallowed when no image view exists or the activity
 * is locked.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelnemex.mobiletransfer.imageviewtouch.ImageViewTouch;

class RootTouchListener implements View.OnTouchListener {

    private final WatchPicActivity activity;

    public RootTouchListener(WatchPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ImageViewTouch pictureView = activity.getCurrentImageView();

        if (pictureView != null) {
            Log.d(WatchPicActivity.TAG, "rootListener ontouch  imageView.getScale():"
                    + pictureView.getScale());

            if (!activity.locked) {

                // The bitmap rectangle is mapped through the view's image matrix to get its
                // current on-screen bounds.
                Matrix mat = pictureView.getImageViewMatrix();
                if (mat != null) {
                    RectF box = pictureView.getBitmapRect();

                    if (box != null) {
                        mat.mapRect(box);

                        // The image still overflows on both sides, so the pager must not swipe
                        if (box.right > pictureView.getWidth() + 0.1
                                && box.left < -0.1) {
                            return true;
                        }

                        // An ArrayIndexOutOfBoundsException from the pager's own touch handling is
                        // dropped, so the gesture continues without a crash.
                        try {
                            activity.viewPager.onTouchEvent(motionEvent);
                        } catch (ArrayIndexOutOfBoundsException e) {

                        }
                    }
                }
            }
        }
        // Always true: an OnTouchListener that returns true stops the view's own onTouchEvent. The
        // pager therefore only sees what the call above forwards to it.
        return true;
    }

}
