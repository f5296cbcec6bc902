package com.pelnemex.mobiletransfer.imageviewtouch;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The imagezoom library's zooming image view, telling a listener each new scale so a pager can
 * stop paging while the image is zoomed in.
 */
public class ImageViewTouch extends it.sephiroth.android.library.imagezoom.ImageViewTouch {

    public interface OnZoomChangeListener {
        void onZoomChanged(float scale);
    }

    private OnZoomChangeListener zoomChangeListener;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setZoomChangeListener(OnZoomChangeListener listener) {
        this.zoomChangeListener = listener;
    }

    /**
     * super runs first so the view has applied the scale before the listener sees it.
     */
    @Override
    protected void onZoom(float scale) {
        super.onZoom(scale);
        if (zoomChangeListener != null) {
            zoomChangeListener.onZoomChanged(scale);
        }
    }

    @Override
    protected void onZoomAnimationCompleted(float scale) {
        // The settled scale after an animated zoom is reported too, so the listener ends on the
        // final value.
        super.onZoomAnimationCompleted(scale);
        if (zoomChangeListener != null) {
            zoomChangeListener.onZoomChanged(scale);
        }
    }
}
