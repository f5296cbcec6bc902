/*
 * One-shot layout listener for PagerSlidingTabStrip. After the first global layout, it syncs the
 * strip's current position with the pager and scrolls that tab into view.
 */
package com.pelnemex.phone.transfer.ui.widget;

import android.view.ViewTreeObserver;

class TabLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final PagerSlidingTabStrip strip;
  
  TabLayoutListener(PagerSlidingTabStrip strip) {
    this.strip = strip;
  }
  
  public void onGlobalLayout()
  {
    // The listener removes itself first, so later layout passes do not scroll the strip back to
    // the pager's tab.
    strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      strip.currentPosition = strip.pager.getCurrentItem();
      // An offset of 0 scrolls to the tab itself, with no partial swipe applied.
      strip.scrollToChild(strip.currentPosition, 0);
  }
}
