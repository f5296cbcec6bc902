/*
 * Builds a list of installed-application descriptions from the PackageManager and sorts it by
 * display label. listInstalledApps asks for every installed application, turns each into an
 * AppInfo through buildAppInfo, drops the ones that come back null, and sorts the rest with
 * AppNameComparator. buildAppInfo reads the version data, the public APK's size and timestamp, and
 * the label, and derives two codes from the application flags.
 */
package com.common.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLister {
    public static String TAG = "AppLogic";
    private Context context;

    public AppLister(Context context) {
        this.context = context;
    }

    public List<AppInfo> listInstalledApps() {
        List<AppInfo> appInfoList = new ArrayList<AppInfo>();
        // GET_UNINSTALLED_PACKAGES also asks for packages that were removed but kept their data
        // directories.
        List<ApplicationInfo> listAppcations = context.getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (int i = 0; i < listAppcations.size(); i++) {
            ApplicationInfo applicationInfo = listAppcations.get(i);
            AppInfo appInfo = buildAppInfo(applicationInfo);
            if (appInfo != null) {
                appInfoList.add(appInfo);
            }
        }
        // Sorting happens after filtering, so the comparator only sees non-null entries, ordered
        // case-insensitively by label.
        Collections.sort(appInfoList, new AppNameComparator(this));
        return appInfoList;
    }

    public AppInfo buildAppInfo(ApplicationInfo applicationInfo) {
        if (applicationInfo == null) {
            return null;
        }
        AppInfo appInfo = new AppInfo();
        try {
            // Any failure here, such as a package that cannot be found, makes the whole entry null
            // rather than a partial AppInfo.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(applicationInfo.packageName, 0);
            appInfo.versionName = packageInfo.versionName;
            appInfo.versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Size and time come from the public APK file; File.length and lastModified give 0 when
        // the file cannot be read.
        appInfo.apkSize = new File(applicationInfo.publicSourceDir).length();
        // Wrapping the milliseconds in a Date and reading getTime back yields the same millisecond
        // value.
        appInfo.updateTime = new Date(new File(applicationInfo.publicSourceDir).lastModified()).getTime();

        appInfo.name = applicationInfo.loadLabel(context.getPackageManager()).toString();
        appInfo.packageName = applicationInfo.packageName;
        appInfo.appPath = applicationInfo.sourceDir;
        // get app type
        if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
            // appType 1 marks a system app and 2 any other; below, appLocation 1 marks an app on
            // external storage and 0 otherwise.
            appInfo.appType = 1;
        } else {
            appInfo.appType = 2;
        }
        // get app location
        if ((applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
            appInfo.appLocation = 1;
        } else {
            appInfo.appLocation = 0;
        }
        return appInfo;
    }
}
