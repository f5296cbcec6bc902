/*
 * Listener for the error page's retry button. A click calls startLoad on the owning StateLayout,
 * which clears the error state and starts a new load.
 */
package com.pelnemex.phone.transfer.ui.widget;

import android.view.View;

class RetryClickListener
  implements View.OnClickListener
{
  final StateLayout layout;
  
  RetryClickListener(StateLayout layout) {
    this.layout = layout;
  }
  
  public void onClick(View view)
  {
    layout.startLoad();
  }
}
