/*
 * Image-loader callback that shows a progress bar while one image loads and hides it when loading
 * ends. On failure it logs a readable reason before hiding the bar.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.pelnemex.common.logger.Logger;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

class ImageLoadProgressListener extends SimpleImageLoadingListener
{
  final TouchImageActivity.ImagePagerAdapter adapter;
  final ProgressBar progressBar;

  ImageLoadProgressListener(TouchImageActivity.ImagePagerAdapter adapter, ProgressBar progressBar)
  {
    this.adapter = adapter;
    this.progressBar = progressBar;
  }

  @Override
  public void onLoadingStarted(String imageUri, View view)
  {
    // 0 is View.VISIBLE, so the bar appears as soon as loading starts.
    this.progressBar.setVisibility(0);
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason)
  {
    String message = null;
    // Turns the failure type into a message for the log; a type not listed here leaves the message
    // null.
    switch (failReason.getType())
    {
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
    Logger.error("TouchImageActivity" + message);
    // 8 is View.GONE, so the bar is hidden on failure as well as on success.
    this.progressBar.setVisibility(8);
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
  {
    this.progressBar.setVisibility(8);
  }
}
