/*
 * Click listener for one tab of PagerSlidingTabStrip. It moves the strip's pager to the page index
 * fixed when the listener was built.
 */
package com.pelnemex.phone.transfer.ui.widget;

import android.view.View;

class TabClickListener
  implements View.OnClickListener
{
  final PagerSlidingTabStrip strip;
  final int position;
  
  TabClickListener(PagerSlidingTabStrip strip, int position)
  {
    this.strip = strip;
    this.position = position;
  }
  
  public void onClick(View v) {
    strip.pager.setCurrentItem(position);
  }
}
