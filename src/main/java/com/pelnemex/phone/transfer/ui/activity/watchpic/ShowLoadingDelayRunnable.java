/*
 * Runnable that shows the activity's loading layout if the connect-state event it holds reports
 * not connected at the moment it runs. 0 is View.VISIBLE.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import com.pelnemex.phone.transfer.event.ConnectStateEvent;

class ShowLoadingDelayRunnable
  implements Runnable
{
  final TouchImageActivity activity;
  final ConnectStateEvent state;

  ShowLoadingDelayRunnable(TouchImageActivity activity, ConnectStateEvent state)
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
