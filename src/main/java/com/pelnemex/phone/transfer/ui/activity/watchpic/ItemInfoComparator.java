/*
 * Orders ViewPager.ItemInfo values by ascending position using subtraction; positions 2 and 5 give
 * -3, so position 2 sorts first.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import java.util.Comparator;

final class ItemInfoComparator
  implements Comparator
{
  @Override
  public int compare(Object first, Object second)
  {
    return compareByPosition((ViewPager.ItemInfo)first, (ViewPager.ItemInfo)second);
  }

  public int compareByPosition(ViewPager.ItemInfo first, ViewPager.ItemInfo second)
  {
    return first.position - second.position;
  }
}
