/*
 * Handler that runs on the Looper it is given and keeps a reference to its TouchImageActivity; it
 * adds no message handling of its own.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import android.os.Handler;
import android.os.Looper;

class ActivityHandler extends Handler
{
  final TouchImageActivity activity;

  ActivityHandler(TouchImageActivity activity, Looper looper)
  {
    super(looper);
    this.activity = activity;
  }
}
