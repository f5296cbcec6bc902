/*
 * Orders pager item records by ascending position, for example 2 against 5 gives -3.
 */
package com.pelnemex.phone.transfer.ui.activity.watchpic;

import java.util.Comparator;

final class ItemPositionComparator implements
		Comparator<MyViewPager.ItemInfo> {
	@Override
	public int compare(MyViewPager.ItemInfo lhs, MyViewPager.ItemInfo rhs) {
		return lhs.position - rhs.position;
	}
}
