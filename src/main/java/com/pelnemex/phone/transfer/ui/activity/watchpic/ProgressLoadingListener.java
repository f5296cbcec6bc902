/*
 * Universal Image Loader listener for one pager page. It shows the page's progress bar when
 * loading starts and hides it again on completion or failure. On failure it also maps the
 * FailReason type to a short text and logs it with the activity's TAG.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.pelnemex.common.logger.Logger;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

class ProgressLoadingListener extends SimpleImageLoadingListener {
    private final WatchPicActivity.ImagePagerAdapter adapter;
    private final ProgressBar progressBar;

    ProgressLoadingListener(WatchPicActivity.ImagePagerAdapter adapter,
                            ProgressBar progressBar) {
        super();
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Stays null for any type not listed, so the log then reads the TAG followed by "null".
        String message = null;
        switch (failReason.getType()) {
            case IO_ERROR:
                message = "Input/Output error";
                break;
            case DECODING_ERROR:
                message = "Image can't be decoded";
                break;
            case NETWORK_DENIED:
                message = "Downloads are denied";
                break;
            case OUT_OF_MEMORY:
                message = "Out Of Memory error";
                break;
            case UNKNOWN:
                message = "Unknown error";
                break;
            default:
                break;

        }
        // The TAG and the message are joined without a separator, for example "WatchPicActivityOut
        // Of Memory error".
        Logger.e(WatchPicActivity.TAG+ message);
        // Hidden on failure as well, so the spinner does not stay over the loader's fallback
        // image.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
    }
}
