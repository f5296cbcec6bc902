/*
 * Runnable that StateLayout posts to its main-thread handler so updateVisibility runs on the UI
 * thread.
 */
package com.pelnemex.phone.transfer.ui.widget;

class RefreshRunnable implements Runnable
{
  final StateLayout layout;
  
  RefreshRunnable(StateLayout layout) {
    this.layout = layout;
  }
  
  public void run()
  {
    layout.updateVisibility();
  }
}
