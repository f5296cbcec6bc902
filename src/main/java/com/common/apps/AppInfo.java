package com.common.apps;

/**
 * Plain holder for one installed package, filled by AppLister.buildAppInfo. Fields are public, and
 * any field left unset keeps its Java default.
 */
public class AppInfo {
    /*
     *  存储路径
     */
    public String appPath;
    /**
     * if app is system app ,than get 1,else 2
     */
    public short appType;
    /**
     * version name
     */
    public String versionName;
    /**
     * version code
     */
    public int versionCode;
    /**
     * APK file size (byte Number )
     */
    public long apkSize;
    /**
     * APK file last update time ,use standard time (millisecond)
     */
    public long updateTime;
    /**
     * The app name
     */
    public String name;
    /**
     * The app packagename
     */
    public String packageName;
    /**
     * The app located ,0 on flash,1 on sd
     */
    public short appLocation;

    /**
     * Debug dump of most fields, one per line. updateTime is not printed, and appType and
     * appLocation print as their raw codes.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(" ").append("\n mApkSize ").append(apkSize);
        sb.append(" ").append("\n mName ").append(name);
        sb.append(" ").append("\n mPackage ").append(packageName);
        sb.append(" ").append("\n mVersionName ").append(versionName);
        sb.append(" ").append("\n mAppPath ").append(appPath);
        sb.append(" ").append("\n mVersionCode ").append(versionCode);
        sb.append(" ").append("\n mAppType ").append(appType);
        sb.append(" ").append("\n mAppLocation ").append(appLocation);
        return sb.toString();
    }
}
