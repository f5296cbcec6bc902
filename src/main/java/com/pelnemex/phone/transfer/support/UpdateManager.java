/*
 * Checks a server for a newer app version and, depending on locale, downloads the APK in-app with
 * a progress notification or sends the user to Google Play. A constructed instance registers an
 * UpdateListener on its UpdateChecker, so check and download results come back through that
 * listener, which can call startDownload, saveLatestVersion or installAndRestart on this object.
 * The updateInfo field must be filled before any download or notification call, since both read
 * it. The latest version seen is kept in shared preferences so it survives restarts.
 */
package com.pelnemex.phone.transfer.support;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.pelnemex.phone.transfer.GlobalApplication;
import com.pelnemex.phone.transfer.R;
import com.pelnemex.phone.transfer.net.RequestParams;
import com.pelnemex.common.network.NetworkUtil;
import com.pelnemex.transfer.function.util.StorageUtil;
import com.common.service.update.UpdateChecker;
import com.common.service.update.UpdateInfo;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;

public class UpdateManager {

    // Update dialogs are shown on this screen.
    Activity activity;
    Context context;
    public UpdateInfo updateInfo;
    NotificationManager notificationManager;
    Notification notification;
    public UpdateChecker downloader;
    public String saveDir = StorageUtil.appSavePath;
    public  String apkFileName = "PhoneTransfer.apk";
    String appName;
    // true for the daily check started by Home, false when the user taps the version in About
    boolean autoCheck;
    /**
     * Created with a back reference to this manager so a retry can reach its downloader and
     * updateInfo.
     */
    BroadcastReceiver retryReceiver = new ReDownloadReceiver(this);

    /**
     * A later notify with this same id replaces the download notification instead of adding a
     * second one.
     */
    int notificationId = 100;

    public UpdateManager(Activity activity, boolean autoCheck){
        this.activity=activity;
        this.context = activity.getApplicationContext();
        this.autoCheck=autoCheck;
        // Replaces the field's initial name, so the saved APK is always named after the app, e.g.
        // an app_name of X gives X.apk.
        apkFileName = activity.getString(R.string.app_name)+".apk";
        appName = activity.getString(R.string.app_name);
        downloader = new UpdateChecker(context);

        setDownloadListener();
    }

    private void setDownloadListener() {
        // Done in the constructor so every startCheck and download result is routed through
        // UpdateListener with this manager as context.
        downloader.setListener(new UpdateListener(this));
    }


    final void startDownload() {
        // Only a default locale of language zh with country CN downloads inside the app; every
        // other locale gets the store page instead.
        if("zh".equals(Locale.getDefault().getLanguage()) && "CN".equalsIgnoreCase(Locale.getDefault().getCountry())){
            downloader.download(updateInfo, saveDir, apkFileName);
            showDownloadNotification();
            Toast.makeText(context, R.string.update_notification_title, Toast.LENGTH_SHORT).show();
        }else{
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pelnemex.phone.transfer");
            intent.setData(uri);
            // Needed because the activity is started from the application context, not from an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    final void saveLatestVersion(String latestVersion) {
        // Empty or null input leaves the stored value untouched.
        if (!TextUtils.isEmpty(latestVersion)) {
            SharedPreferences settings = GlobalApplication.getAppContext().getSharedPreferences("", 0);
            // With nothing stored yet, the candidate is compared against 1.0.0.
            String version = (settings.getString("LATEST_CHECK_VERSION_KEY", "1.0.0"));
            // Only written when compareVersions ranks the candidate above the stored value, so the
            // stored value never moves back to an older one.
            if (UpdateChecker.compareVersions(latestVersion, version) > 0) {
                SharedPreferences.Editor localEditor = settings.edit();
                localEditor.putString("LATEST_CHECK_VERSION_KEY", latestVersion);
                localEditor.commit();
            }
        }
    }

    public static String resolveLatestVersion(String latestVersion) {
        SharedPreferences settings = GlobalApplication.getAppContext().getSharedPreferences("", 0);
        String version = (settings.getString("LATEST_CHECK_VERSION_KEY", "1.0.0"));
                // Since the default is 1.0.0, this branch runs only when an empty string was
                // stored; e.g. stored 2.1.0 returns 2.1.0 whatever is passed in, while stored
                // empty saves and returns the argument.
                if (TextUtils.isEmpty(version)) {
            SharedPreferences.Editor localEditor = settings.edit();
            localEditor.putString("LATEST_CHECK_VERSION_KEY", latestVersion);
            localEditor.commit();
        }else {
            latestVersion = version;
        }
        return latestVersion;
    }

    public void checkUpdate(){
        if(autoCheck){
            // Automatic checks run only on Wi-Fi and are skipped silently otherwise; manual checks
            // accept any connection and tell the user when there is none.
            if (NetworkUtil.isWifiConnected(context)) {
                List<NameValuePair> parameters = RequestParams.create();
                // The server base comes from the support.server system property when set, with a
                // built-in default otherwise.
                downloader.startCheck(System.getProperty("support.server", "http://support.example") + "/api/client", parameters);
            }
        }else{
            if (NetworkUtil.isNetworkConnected(context)) {
                List<NameValuePair> parameters = RequestParams.create();
                downloader.startCheck(System.getProperty("support.server", "http://support.example") + "/api/client", parameters);
            } else {
                Toast.makeText(context, R.string.no_net, Toast.LENGTH_LONG).show();
            }
        }
    }


    public void showDownloadNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence tickerText = context.getString(
                R.string.update_notification_title).toString();
        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.notification_layout);
        // Progress bar runs from 0 to 100 and starts empty, matching the 0% label.
        contentView.setProgressBar(R.id.updateProgress, 100, 0, false);
        // Dereferences updateInfo, so this must not be called before it is set.
        contentView.setTextViewText(R.id.down_title,appName+updateInfo.version);
        contentView.setTextViewText(R.id.down_rate,"0%");
        Intent notificationIntent = newIntent();
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        builder.setWhen(System.currentTimeMillis()).setContentIntent(contentIntent)
                .setAutoCancel(false).setSmallIcon(R.mipmap.ic_launcher);
        builder.setContent(contentView).setTicker(tickerText)
                .setDefaults(0);
        notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }
    /**
     * The installer activity is started before the process is killed; reversing the order would
     * end the process before the intent is sent.
     */
    final void installAndRestart() {
        // 安装程序,并重启程序
        Intent localIntent = createInstallIntent();
        context.startActivity(localIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private Intent newIntent() {
        return new Intent();
    }

    final Intent createInstallIntent() {
        if (saveDir == null) {
            saveDir = StorageUtil.appSavePath;
        }
        File apkFile = new File(saveDir, apkFileName);
        Intent localIntent = new Intent(Intent.ACTION_VIEW);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // from Android 7 a file Uri may not leave the app: the installer reads the APK through the app's FileProvider
        Uri apkUri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile)
                : Uri.parse("file://" + apkFile.getAbsolutePath());
        // Lets the installer open the content Uri on Android 7 and later.
        localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        localIntent.setDataAndType(apkUri,
                "application/vnd.android.package-archive");
        return localIntent;
    }
}
