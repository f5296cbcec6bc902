/*
 * Static helpers that report device facts to the rest of the app: storage capacity through StatFs,
 * counts from the call log, contacts, SMS and media providers, installed-app totals, screen
 * resolution, Wi-Fi MAC, telephony identifiers and root status. It also deletes files and builds
 * install and uninstall intents. Most methods get their Context from AppEnvironment.getContext(),
 * so that must be ready before they run; the deletion, media and install helpers take a Context
 * argument instead. The only shared state is two static PathConfig fields, which
 * getScreenResolution and getMacAddress fill on first success and return afterwards. getMacAddress
 * relies on enableWifi and disableWifi, and deleteFilesBatched drives the private recursive
 * deleteFileAndRecord.
 */
package com.pelnemex.airmore.device;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.airmore.AppEnvironment;
import com.pelnemex.airmore.storage.PathConfig;
import com.pelnemex.airmore.storage.RootChecker;
import com.pelnemex.storage.MediaUtil;
import com.pelnemex.storage.MicrosdUtil;
import com.pelnemex.storage.StoragePaths;
import com.common.apps.AppInfo;
import com.common.apps.AppLister;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备工具方法类
 */

public class DeviceInfo {
    /**
     * 获取外置存储总容量
     *
     * @return 外置存储总容量
     */
    @SuppressLint("NewApi")
    public static long getTotalStorageSize() {
        // Sums the total bytes of every secondary storage path that exists on disk; missing paths
        // are skipped, and with no secondary storage the result is 0.
        long mTotalStorage = 0;
        if (StoragePaths.getSecondaryStorages().size() > 0) {//sd卡容量
            for (String path : StoragePaths.getSecondaryStorages()) {
                if (!new File(path).exists()) {
                    continue;
                }
                StatFs stat = new StatFs(path);
                // API 18 added the long-returning StatFs getters; older releases only have the int
                // versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mTotalStorage += stat.getBlockCountLong() * stat.getBlockSizeLong();
                } else {
                    // Casting the block count to long before multiplying keeps the product from
                    // overflowing int, e.g. 1,000,000 blocks of 4096 bytes is 4,096,000,000, above
                    // the int maximum of 2,147,483,647.
                    mTotalStorage += (long) stat.getBlockCount() * stat.getBlockSize();
                }
            }
        }

        return mTotalStorage;

    }

    @SuppressLint("NewApi")
    public static long getAvailableStorageSize() {
        // Same walk as getTotalStorageSize, but counts only the blocks available to the app, so
        // for the same paths the result is at most that total.
        long mAvailableStorage = 0;
        if (StoragePaths.getSecondaryStorages().size() > 0) {//sd卡容量
            for (String path : StoragePaths.getSecondaryStorages()) {
                if (!new File(path).exists()) {
                    continue;
                }
                StatFs stat = new StatFs(path);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mAvailableStorage += stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
                } else {
                    mAvailableStorage += (long) stat.getAvailableBlocks() * stat.getBlockSize();
                }
            }
        }

        return mAvailableStorage;

    }

    @SuppressLint("NewApi")
    public static long getPrimaryStorageTotal() {
        // Reports the capacity of the single path from StoragePaths.getExternalStoragePath();
        // returns 0 when that path is null or does not exist.
        long mTotalPrimaryStorage = 0;
        if (StoragePaths.getExternalStoragePath() != null) { //内置存储容量
            String path = StoragePaths.getExternalStoragePath();
            if (new File(path).exists()) {
                StatFs stat = new StatFs(path);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mTotalPrimaryStorage += stat.getBlockCountLong() * stat.getBlockSizeLong();
                } else {
                    mTotalPrimaryStorage += (long) stat.getBlockCount() * stat.getBlockSize();
                }
            }
        }
        return mTotalPrimaryStorage;
    }

    @SuppressLint("NewApi")
    public static long getPrimaryStorageAvailable() {
        // Free-space counterpart of getPrimaryStorageTotal, with the same null and missing-path
        // handling returning 0.
        long mPrimaryStorageAvailable = 0;
        if (StoragePaths.getExternalStoragePath() != null) { //内置存储容量
            String path = StoragePaths.getExternalStoragePath();
            if (new File(path).exists()) {
                StatFs stat = new StatFs(path);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mPrimaryStorageAvailable += stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
                } else {
                    mPrimaryStorageAvailable += (long) stat.getAvailableBlocks() * stat.getBlockSize();
                }
            }
        }
        return mPrimaryStorageAvailable;
    }

    @SuppressLint("NewApi")
    public static long getDataPartitionTotal() {
        // Measures the partition holding Environment.getDataDirectory(), using the same API 18
        // split as the storage methods above.
        long total = 0L;
        File path = Environment.getDataDirectory();
        if (path != null) {
            StatFs stat = new StatFs(path.getPath());
            long blockSize;
            long totalBlocks;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSizeLong();
                totalBlocks = stat.getBlockCountLong();
                total = totalBlocks * blockSize;
            } else {
                blockSize = (long) stat.getBlockSize();
                totalBlocks = (long) stat.getBlockCount();
                total = totalBlocks * blockSize;
            }

        }

        return total;
    }

    @SuppressLint("NewApi")
    public static long getDataPartitionAvailable() {
        // Available-block counterpart of getDataPartitionTotal; the result stays 0 only if the
        // data directory comes back null.
        long available = 0L;
        File path = Environment.getDataDirectory();
        if (path != null) {
            StatFs stat = new StatFs(path.getPath());
            long blockSize;
            long availableBlocks;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSizeLong();
                availableBlocks = stat.getAvailableBlocksLong();
                available = availableBlocks * blockSize;
            } else {
                blockSize = (long) stat.getBlockSize();
                availableBlocks = (long) stat.getAvailableBlocks();
                available = availableBlocks * blockSize;
            }
        }
        return available;
    }

    /**
     * 获取通话记录次数
     */
    public static int getCallLogCount() {
        // Counts every row in the call log provider. Any exception, such as a missing permission,
        // is printed and leaves the count at 0, and the finally block closes the cursor on every
        // path.
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = AppEnvironment.getContext().getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 获取联系人数量
     */
    public static int getContactCount2() {
        Cursor cursor = null;
        int count = 0;
        try {
            // Only the _ID column is requested because just the row count is needed.
            cursor = AppEnvironment.getContext().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts._ID}, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    count = cursor.getCount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        Logger.debug("getContactCount() : " + count);
        return count;
    }

    /**
     * 获取短信的数量
     */
    public static int getSmsCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            // Every row of the SMS provider is read instead of using getCount, so that only
            // messages with a non-null thread_id are counted.
            cursor = AppEnvironment.getContext().getContentResolver().query(Uri.parse("content://sms/"), null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        // A row without a thread_id is skipped, so the result can be lower than
                        // the cursor's row count.
                        String threadId = cursor.getString(cursor.getColumnIndex("thread_id"));
                        if (threadId != null) {
                            count++;
                        }
                    } while (cursor.moveToNext());
                }
            }

            Logger.debug("getPhoneSMSCount() : " + count);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * 获取应用包数量
     */
    public static long[] getInstalledAppStats() {
        // Returns a three-element array: entries whose appType is 1 in slot 0, every other entry
        // in slot 1, and the summed apkSize of all entries in slot 2. The counts are widened to
        // long so they can share the array.
        AppLister lister = new AppLister(AppEnvironment.getContext());
        List<AppInfo> installedApps = lister.listInstalledApps();
        int systemAppCount = 0;
        int userAppCount = 0;
        long appFileSize = 0L;
        for (int i = 0; i < installedApps.size(); i++) {
            AppInfo info = installedApps.get(i);
            if (info.appType == 1) {
                systemAppCount++;
            } else {
                userAppCount++;
            }
            appFileSize += info.apkSize;
        }
        return new long[]{systemAppCount, userAppCount, appFileSize};
    }

    /**
     * 获取视频容量
     */
    public static long[] getVideoStats(Context context) {
        // Each of the three media helpers passes no selection, so it covers the whole external
        // collection of that media type.
        return queryMediaStats(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
    }

    /**
     * 获取音频容量
     */
    public static long[] getAudioStats(Context context) {
        return queryMediaStats(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
    }

    /**
     * 获取图片容量
     */
    public static long[] getImageStats(Context context) {
        return queryMediaStats(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
    }

    /**
     * Asks the provider to aggregate in SQL, so one row comes back holding the item count and the
     * byte total instead of one row per file. The result is {count, totalSize}, and both stay 0
     * when the query returns null or no row.
     */
    private static long[] queryMediaStats(Context context, Uri mediaUri, String extraWhere) {
        long totalCount = 0L;
        long totalSize = 0L;

        // _size is cast to BIGINT inside SUM so the total is accumulated as a 64-bit integer.
        String[] projection = new String[]{
                "COUNT(*)",
                "SUM(CAST(" + "_size" + " AS BIGINT))",
        };

        Cursor cursor = null;

        cursor = context.getContentResolver().query(
                mediaUri,
                projection,
                extraWhere,
                null,
                null);

        if (cursor != null && cursor.moveToFirst()) {
            totalCount = cursor.getLong(0);
            totalSize = cursor.getLong(1);
        }

        if (cursor != null && !cursor.isClosed()) cursor.close();

        return new long[]{totalCount, totalSize};
    }

    /**
     * 设置音乐为铃声
     */
    public static boolean setAudioAsSystemSound(int type, int id) {
        // Looks up the audio id in the external collection first; when that query returns null or
        // no rows, the internal collection URI with the same id is used instead, without checking
        // that the id exists there.
        Uri ringtoneUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        Cursor cursor = AppEnvironment.getContext().getContentResolver().query(ringtoneUri, null, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            ringtoneUri = ContentUris.withAppendedId(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, id);
        }
        if (cursor != null) {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        // type picks the role: 2 is ringtone, 8 is notification and 4 is alarm. Any other value
        // marks the track for all three roles and keeps ringType at TYPE_ALL.
        int ringType = RingtoneManager.TYPE_ALL;
        if (type == 2) {
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            ringType = RingtoneManager.TYPE_RINGTONE;
        } else if (type == 8) {
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            ringType = RingtoneManager.TYPE_NOTIFICATION;
        } else if (type == 4) {
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            ringType = RingtoneManager.TYPE_ALARM;
        } else {
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            // The catch-all branch sets each of the three defaults separately; the shared call
            // below then runs again with TYPE_ALL.
            RingtoneManager.setActualDefaultRingtoneUri(AppEnvironment.getContext(),
                    RingtoneManager.TYPE_ALARM, ringtoneUri);
            RingtoneManager.setActualDefaultRingtoneUri(AppEnvironment.getContext(),
                    RingtoneManager.TYPE_NOTIFICATION, ringtoneUri);
            RingtoneManager.setActualDefaultRingtoneUri(AppEnvironment.getContext(),
                    RingtoneManager.TYPE_RINGTONE, ringtoneUri);
        }
        // The IS_* flags and MIME type chosen above are written to the media row, then the default
        // for ringType is pointed at the same URI; the method returns true whatever these calls
        // did.
        AppEnvironment.getContext().getContentResolver().update(ringtoneUri, values, null, null);
        RingtoneManager.setActualDefaultRingtoneUri(AppEnvironment.getContext(), ringType, ringtoneUri);
        return true;
    }

    /**
     * Returns 1 when RootChecker.isRooted() reports true and 0 otherwise.
     */
    public static int getConnectionState() {
        return RootChecker.isRooted() ? 1 : 0;
    }

    @SuppressLint("NewApi")
    public static String getScreenResolution() {
        // The resolution string is cached in PathConfig.cachePath, so the display is measured only
        // while that field is empty.
        if(TextUtils.isEmpty(PathConfig.cachePath)){
            WindowManager windowManager = (WindowManager) AppEnvironment.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // getRealMetrics, available from API 17, includes the area taken by system bars; older
            // releases fall back to getMetrics.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            } else {
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            }
            int w, h;
            // The smaller side is always written first, so a landscape reading of 1920 by 1080
            // gives "1080*1920", the same as portrait.
            if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
                w = displayMetrics.widthPixels;
                h = displayMetrics.heightPixels;
            } else {
                w = displayMetrics.heightPixels;
                h = displayMetrics.widthPixels;
            }
            PathConfig.cachePath = String.format("%d*%d", w, h);
        }

        return PathConfig.cachePath;
    }

    public static String getMacAddress() {
        // The MAC is cached in PathConfig.sdCardPath and reused once it is non-empty; a null
        // WifiManager returns "" without caching anything.
        if(TextUtils.isEmpty(PathConfig.sdCardPath)){
            WifiManager wifi = (WifiManager) AppEnvironment.getContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if(wifi == null){
                return "";
            }
            WifiInfo info = wifi.getConnectionInfo();
            if(info != null) {
                PathConfig.sdCardPath = info.getMacAddress();
            }
            // When no address came back, Wi-Fi is switched on and read again. enableWifi returns
            // true only if Wi-Fi was off and the enable request was accepted, so Wi-Fi that was
            // already on is never switched off here.
            if (TextUtils.isEmpty(PathConfig.sdCardPath) && enableWifi()) {
                info = wifi.getConnectionInfo();

                if(info != null) {
                    PathConfig.sdCardPath = info.getMacAddress();
                }

                // Restores the off state that existed before the retry.
                disableWifi();
            }
        }

        return PathConfig.sdCardPath;
    }

    public static int getWifiState2() {
        // Returns 1 only when the Wi-Fi state is WIFI_STATE_ENABLED; enabling, disabling, disabled
        // and unknown all give 0.
        WifiManager wifi = (WifiManager) AppEnvironment.getContext()
                .getSystemService(Context.WIFI_SERVICE);
        int wifiState = wifi.getWifiState();
        if (WifiManager.WIFI_STATE_ENABLED == wifiState) {
            return 1;
        }
        return 0;
    }

    public static boolean enableWifi() {
        // Returns false when Wi-Fi is already on, the manager is null, or setWifiEnabled throws;
        // getMacAddress depends on this result to know whether it must switch Wi-Fi back off.
        WifiManager wifi = (WifiManager) AppEnvironment.getContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            try {
                if (!wifi.isWifiEnabled()) {
                    return wifi.setWifiEnabled(true);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }


    public static boolean disableWifi() {
        // Acts only when Wi-Fi is currently on; otherwise it returns false without calling
        // setWifiEnabled.
        WifiManager wifi = (WifiManager) AppEnvironment.getContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi != null && wifi.isWifiEnabled()) {
            return wifi.setWifiEnabled(false);
        }
        return false;
    }

    public static String getDeviceSerial() {
        String serial = Build.SERIAL;

        // An empty Build.SERIAL falls back to getImei, so the result can be the IMEI instead of
        // the serial.
        return TextUtils.isEmpty(serial) ? getImei() : serial;
    }

    /**
     * 获取电话号码
     */
    public static String getPhoneNumber() {
        // A missing TelephonyManager and an empty line number both give "".
        TelephonyManager tm = (TelephonyManager) AppEnvironment.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String number = null;
        if (tm != null) {
            number = tm.getLine1Number();
        }

        return TextUtils.isEmpty(number) ? "" : number;
    }

    /**
     * 获取imei号
     */
    public static String getImei() {
        String imei = "";
        try {
            // Exceptions from the telephony lookup are printed and leave the result as the initial
            // "".
            TelephonyManager mTelephonyMgr = (TelephonyManager) AppEnvironment.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyMgr != null) {
                imei = mTelephonyMgr.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imei;
    }


    public static String getSubscriberId() {
        // Returns the manager's value as it comes; only a null manager gives "".
        TelephonyManager manager = (TelephonyManager) AppEnvironment.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            return manager.getSubscriberId();
        }
        return "";
    }

    public static boolean isSimReady() {
        // True only when the SIM state is SIM_STATE_READY; absent, locked or unknown states all
        // give false.
        TelephonyManager manager = (TelephonyManager) AppEnvironment.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            return TelephonyManager.SIM_STATE_READY == manager.getSimState();
        }
        return false;
    }

    /**
     * 删除文件
     *
     * @param path 文件路径
     * @return boolean
     */
    public static boolean deleteFileByPath(Context context, String path) {
        // Null or empty paths return false; anything else goes to deleteFile.
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);

        return deleteFile(context, file);
    }

    /**
     * 删除文件
     *
     * @param file    文件
     * @return boolean
     */
    public static boolean deleteFile(Context context, File file) {
        // Deletes depth-first: children are removed before their directory because File.delete
        // fails on a non-empty directory. Child results are not collected, so a child that stays
        // behind shows up as failure of its parent. A file that already does not exist counts as
        // deleted, and a null file gives false.
        boolean deleted = false;
        if (file != null) {
            if (!file.exists()) {
                Logger.error("file not exists : " + file.getAbsolutePath());
                // already deleted
                return true;
            }

            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File child : files) {
                        deleteFile(context, child);
                    }
                }
            }

            // A file that is not writable skips File.delete and goes straight to the fallback.
            if (file.canWrite()) {
                deleted = file.delete();
            } else {
                Logger.error("file cann't write : " + file.getAbsolutePath());
            }

            if (!deleted) {
                Logger.error("file delete fail : " + file.getAbsolutePath());

                // The MicrosdUtil fallback is tried only when all three checks pass; otherwise the
                // false from File.delete stands.
                if(MicrosdUtil.isSafSupported() && MicrosdUtil.isOnSdcard(file.getAbsolutePath()) && MicrosdUtil.hasRootUri()) {
                    deleted = MicrosdUtil.deleteFile(context, file);
                    if (!deleted) {
                        Logger.error("file delete fail2 :" + file.getAbsolutePath());
                    }
                }
            }
        }

        return deleted;
    }

    /**
     * 批量删除文件
     */
    public static boolean deleteFilesBatched(Context context, String path) {
        // Deletes like deleteFile but records each removed or already-missing path so the media
        // scanner can be told about them; a null or empty path returns false.
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        List<String> scanPaths = new ArrayList<>();
        boolean deleted = deleteFileAndRecord(context, new File(path), scanPaths);

        // Final flush for the paths gathered since the last batch; with a null context no scan is
        // requested at all.
        if (context != null) {
            // scan notify
            MediaUtil.scanFiles(context, scanPaths.toArray(new String[scanPaths.size()]), true);
            scanPaths.clear();
        }

        return deleted;
    }

    /**
     * 删除文件同时记录删除文件
     */
    private static boolean deleteFileAndRecord(Context context, File file, List<String> scanPaths) {
        // At the start of each call, a list holding exactly 100 paths is sent to the scanner and
        // emptied, which splits large deletions into batches instead of one huge scan at the end.
        if (scanPaths != null && scanPaths.size() == 100 && context != null) {
            // limit every scan number
            MediaUtil.scanFiles(context, scanPaths.toArray(new String[scanPaths.size()]), true);
            scanPaths.clear();
        }

        boolean deleted = false;
        if (file == null) {
            return false;
        }

        // Missing files are still recorded so the media store is told about paths that are no
        // longer there.
        if (!file.exists()) {
            // already deleted
            if (scanPaths != null) {
                scanPaths.add(file.getAbsolutePath());
            }
            Logger.error("file not exists : " + file.getAbsolutePath());
            return true;
        }

        // Recursing first empties the directory; each child adds its own path to scanPaths and may
        // trigger a batch flush.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteFileAndRecord(context, child, scanPaths);
                }
            }
        }

        if (file.canWrite()) {
            deleted = file.delete();
        } else {
            Logger.error("file cann't write : " + file.getAbsolutePath());
        }

        // A path is recorded only after a successful delete, either by File.delete or by the
        // MicrosdUtil fallback.
        if (deleted) {
            if (scanPaths != null) {
                scanPaths.add(file.getAbsolutePath());
            }
        } else {
            Logger.error("file delete fail : " + file.getAbsolutePath());

            // Unlike deleteFile, this fallback calls MicrosdUtil.deleteRecursive, and a path is
            // recorded only when that call returns true.
            if(MicrosdUtil.isSafSupported() && MicrosdUtil.isOnSdcard(file.getAbsolutePath()) && MicrosdUtil.hasRootUri()) {
                deleted = MicrosdUtil.deleteRecursive(context, file);
                if (deleted) {
                    if (scanPaths != null) {
                        scanPaths.add(file.getAbsolutePath());
                    }
                } else {
                    Logger.error("file delete fail2 : " + file.getAbsolutePath());
                }
            }
        }
        return deleted;
    }

    /**
     * 通过安装包路径安装
     *
     * @param context context
     * @param path    安装包路径
     */
    public static void installApk(Context context, String path) {
        // Returns after logging when the file is missing; otherwise hands the APK to the system
        // installer through an ACTION_VIEW intent with the package-archive MIME type and a file
        // URI.
        File file = new File(path);
        if (!file.exists()) {
            Logger.error("InstallApk failure, apk file does not exist");
            return;
        }
        Intent intents = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the activity be started from a Context that is not an
        // Activity.
        intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intents.setAction(Intent.ACTION_VIEW);
        intents.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intents);
    }

    /**
     * 根据包名卸载应用
     *
     * @param context     context
     * @param packageName 包名
     */
    public static void uninstallApp(Context context, String packageName) {
        // Builds a "package:" URI for ACTION_DELETE, which opens the system uninstall prompt for
        // that package; the caller gets no result back.
        Uri uri = Uri.parse("package:" + packageName);
        Intent deleteIntent = new Intent(Intent.ACTION_DELETE, uri);
        deleteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(deleteIntent);
    }
}
