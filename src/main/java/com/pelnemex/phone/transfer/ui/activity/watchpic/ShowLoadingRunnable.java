/*
 * Runnable that makes the activity's loading layout visible (0 is View.VISIBLE) when the held
 * connect-state event's connected flag is false at run time.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import com.pelnemex.phone.transfer.event.ConnectStateEvent;

class ShowLoadingRunnable
  implements Runnable
{
  final TouchImageActivity activity;
  final ConnectStateEvent state;

  ShowLoadingRunnable(TouchImageActivity activity, ConnectStateEvent state)
  {
    this.activity = activity;
    this.state = state;
  }

  @Override
  public void run()
  {
    if (!this.state.connected)
      this.activity.loadingLayout.setVisibility(0);
  }
}
