/*
 * Single-tap listener that toggles the activity's header. It hides the header when headerVisible
 * is true and shows it otherwise; the early return keeps one tap from doing both.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import com.pelnemex.mobiletransfer.imageviewtouch.ImageViewTouch;

class TapToggleListener
  implements ImageViewTouch.OnImageViewTouchSingleTapListener
{
  final WatchPicActivity activity;

  TapToggleListener(WatchPicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSingleTapConfirmed()
  {
    if (this.activity.headerVisible)
    {
      this.activity.hideHeader();
      return;
    }
    this.activity.showHeader();
  }
}
