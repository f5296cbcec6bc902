/*
 * Handler bound to whichever looper it is given; StateLayout passes the main looper. Its message
 * handler does nothing, so it serves only to run posted runnables on that looper's thread.
 */
package com.pelnemex.phone.transfer.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class StateHandler extends Handler
{
  final StateLayout layout;
  
  StateHandler(final StateLayout view, final Looper main)
  {
    super(main);
    layout = view;
  }
  
  public void handleMessage(final Message message) {}
}
