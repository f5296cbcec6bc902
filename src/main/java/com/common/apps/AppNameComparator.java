/*
 * Orders AppInfo entries by name ignoring case, for the sort in AppLister; the raw Comparator
 * casts both arguments to AppInfo.
 */
package com.common.apps;

import java.util.Comparator;

class AppNameComparator implements Comparator {
    final AppLister lister;

    AppNameComparator(AppLister lister) {
        this.lister = lister;
    }

    public int compareNames(AppInfo appInfo1, AppInfo appInfo2) {
        return appInfo1.name.compareToIgnoreCase(appInfo2.name);
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareNames((AppInfo) arg0, (AppInfo) arg1);
    }
}
