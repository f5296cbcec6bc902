package com.pelnemex.host;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.MediaStore;
import android.provider.Telephony.Sms;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.net.InetAddress;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host side, not the app: the phone's system data that Robolectric lacks. It registers the stand-in
 * providers and puts the user's own files on the phone's storage, scanned into the media store. It also
 * does what the phone's own apps and radio do with the user's data: adds a contact, takes in a message,
 * logs a call, installs an app.
 */
public class HostProviders {
    private static final Uri FILES = MediaStore.Files.getContentUri("external");

    public static void register() {
        if (!registered("media", MediaStoreProvider.class)) {
            Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        }
        if (!registered(ContactsContract.AUTHORITY, ContactsProvider.class)) {
            Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        }
        if (!registered("sms", SmsProvider.class)) {
            ShadowContentResolver.registerProviderInternal("mms-sms", Robolectric.setupContentProvider(SmsProvider.class, "sms"));
        }
        if (!registered(CallLog.AUTHORITY, CallsProvider.class)) {
            Robolectric.setupContentProvider(CallsProvider.class, CallLog.AUTHORITY);
        }
        HostMediaPlayer.register();
        // The phone's own storage is mounted (else the app falls back to a path on this machine).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HostStorage.register();
        // The phone's language, when the runner is given one (--locale zh_CN).
        String locale = System.getProperty("host.locale");
        if (locale != null && !Locale.getDefault().toString().equals(locale)) {
            String[] parts = locale.split("_");
            RuntimeEnvironment.setQualifiers("+" + parts[0] + (parts.length > 1 ? "-r" + parts[1] : ""));
            Locale.setDefault(new Locale(parts[0], parts.length > 1 ? parts[1] : ""));
        }
        // The phone's Wi-Fi address: this machine's own, so that runs and tests reach only it.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // ... and Wi-Fi is its connected network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The battery state the phone always holds as a sticky broadcast: this machine's battery if it has
     * one, else a full battery on mains power (as a machine without a battery is).
     */
    static void battery() {
        int level = 100, status = BatteryManager.BATTERY_STATUS_FULL;
        File[] supplies = new File("/sys/class/power_supply").listFiles();
        for (File supply : supplies == null ? new File[0] : supplies) {
            try {
                level = Integer.parseInt(new String(Files.readAllBytes(new File(supply, "capacity").toPath())).trim());
                String state = new String(Files.readAllBytes(new File(supply, "status").toPath())).trim();
                status = state.equals("Charging") ? BatteryManager.BATTERY_STATUS_CHARGING : state.equals("Full")
                        ? BatteryManager.BATTERY_STATUS_FULL : state.equals("Not charging")
                        ? BatteryManager.BATTERY_STATUS_NOT_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING;
                break;
            } catch (IOException | RuntimeException notABattery) {
                // A mains or USB supply has no capacity.
            }
        }
        // EXTRA_PLUGGED is AC for every state but discharging here, even on USB. The health,
        // voltage, temperature and technology extras that Android sends are absent.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, status == BatteryManager.BATTERY_STATUS_DISCHARGING
                        ? 0 : BatteryManager.BATTERY_PLUGGED_AC));
    }

    /** Whether the provider that answers for the authority is this host's stand-in of that class. */
    private static boolean registered(String authority, Class<? extends ContentProvider> standIn) {
        try (ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient(authority)) {
            return client != null && standIn.isInstance(client.getLocalContentProvider());
        }
    }

    /** A contact as the phone's contacts app saves it: a raw contact with a name row and a phone row. */
    public static Uri addContact(String name, String number) {
        register();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri raw = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
        ContentValues row = new ContentValues();
        row.put(ContactsContract.Data.RAW_CONTACT_ID, ContentUris.parseId(raw));
        row.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        row.put(StructuredName.DISPLAY_NAME, name);
        // The given name is everything before the last space, so "A B C" gives given "A B" and
        // family "C". Android's contacts provider, given only a display name, would split B out as
        // a middle name.
        int space = name.lastIndexOf(' ');
        row.put(StructuredName.GIVEN_NAME, space < 0 ? name : name.substring(0, space));
        row.put(StructuredName.FAMILY_NAME, space < 0 ? null : name.substring(space + 1));
        resolver.insert(ContactsContract.Data.CONTENT_URI, row);
        row = new ContentValues();
        row.put(ContactsContract.Data.RAW_CONTACT_ID, ContentUris.parseId(raw));
        row.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        row.put(Phone.NUMBER, number);
        row.put(Phone.TYPE, Phone.TYPE_MOBILE);
        resolver.insert(ContactsContract.Data.CONTENT_URI, row);
        return raw;
    }

    /** An incoming text message, put into the inbox as the phone's messaging app does on receiving it. */
    public static Uri receiveSms(String number, String text) {
        register();
        ContentValues values = new ContentValues();
        values.put(Sms.ADDRESS, number);
        values.put(Sms.BODY, text);
        values.put(Sms.DATE, System.currentTimeMillis());
        values.put(Sms.READ, 0);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(Sms.Inbox.CONTENT_URI, values);
    }

    /** A call of the given type (CallLog.Calls.INCOMING_TYPE ...) that ended now, as the dialer logs it. */
    public static Uri addCall(String number, int type, long seconds) {
        register();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        try (Cursor contact = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY},
                "_id IN (SELECT raw_contact_id FROM data WHERE mimetype=? AND data1=?)",
                new String[]{Phone.CONTENT_ITEM_TYPE, number}, null)) {
            if (contact != null && contact.moveToFirst()) {
                values.put(CallLog.Calls.CACHED_NAME, contact.getString(0));
            }
        }
        values.put(CallLog.Calls.DURATION, seconds);
        values.put(CallLog.Calls.DATE, System.currentTimeMillis() - seconds * 1000);
        values.put(CallLog.Calls.TYPE, type);
        return resolver.insert(CallLog.Calls.CONTENT_URI, values);
    }

    /**
     * Installs an app: an APK file (its package read from it when the archive can be read, else named
     * after the file; the file is its source) or only a package name (its source then where the phone
     * would keep it, with no file there). A label, when given, is the name the app shows.
     */
    public static void installApp(String apkOrPackage, String label) {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(apkOrPackage);
        PackageInfo info = apk.isFile() ? app.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0) : null;
        if (info == null) {
            info = new PackageInfo();
            info.packageName = apk.isFile() ? apk.getName().replaceFirst("\\.apk$", "") : apkOrPackage;
        }
        if (info.applicationInfo == null) {
            info.applicationInfo = new ApplicationInfo();
        }
        info.applicationInfo.packageName = info.packageName;
        String source = apk.isFile() ? apk.getAbsolutePath() : "/data/app/" + info.packageName + "/base.apk";
        info.applicationInfo.sourceDir = source;
        info.applicationInfo.publicSourceDir = source;
        if (label != null) {
            info.applicationInfo.nonLocalizedLabel = label;
        }
        info.firstInstallTime = info.lastUpdateTime = System.currentTimeMillis();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Copies the folder into the phone's storage (under its own name) and scans each file in. */
    public static void scanFolder(File folder) throws IOException {
        File target = new File(Environment.getExternalStorageDirectory(), folder.getName());
        copy(folder, target);
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            File[] children = from.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, new File(to, child.getName()));
                }
            }
        } else {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            scan(to);
        }
    }

    /** The phone's scanner scans the memory card too, when there is one: each file where it is. */
    public static void scanCard() {
        scanIn(HostSdCard.card());
    }

    private static void scanIn(File folder) {
        File[] children = folder == null ? null : folder.listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (child.isDirectory()) {
                scanIn(child);
            } else {
                scan(child);
            }
        }
    }

    /** Puts one file into the media store (or updates its row); returns its Uri, or null if it is gone. */
    public static Uri scan(File file) {
        register();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String path = file.getAbsolutePath();
        if (!file.isFile()) {
            resolver.delete(FILES, "_data=?", new String[]{path});
            return null;
        }
        MediaFacts facts = MediaFacts.read(file);
        // What the phone's metadata retriever reads from the same file.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(facts.duration));
        if (facts.artist != null) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, facts.title);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, facts.artist);
        }
        File parent = file.getParentFile();
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("_display_name", file.getName());
        values.put("title", facts.title);
        values.put("_size", file.length());
        values.put("mime_type", facts.mimeType);
        values.put("media_type", facts.mediaType);
        values.put("date_added", System.currentTimeMillis() / 1000);
        values.put("date_modified", file.lastModified() / 1000);
        // The file's time is used as the date taken here. Android's scanner takes it from an
        // image's EXIF date when the image has one.
        values.put("datetaken", file.lastModified());
        values.put("bucket_id", String.valueOf(parent.getAbsolutePath().toLowerCase(Locale.US).hashCode()));
        values.put("bucket_display_name", parent.getName());
        values.put("width", facts.width);
        values.put("height", facts.height);
        values.put("duration", facts.duration);
        values.put("artist", facts.artist == null ? "<unknown>" : facts.artist);
        values.put("album", facts.album == null ? parent.getName() : facts.album);
        values.put("album_id", Math.abs((facts.album == null ? parent.getName() : facts.album).hashCode()));
        // As the phone's scanner does: sounds under a Ringtones folder are ringtones, not music.
        boolean ringtone = path.toLowerCase(Locale.US).contains("/ringtones/");
        values.put("is_music", facts.mediaType == MediaStoreProvider.AUDIO && !ringtone ? 1 : 0);
        values.put("is_ringtone", facts.mediaType == MediaStoreProvider.AUDIO && ringtone ? 1 : 0);
        try (Cursor old = resolver.query(FILES, new String[]{"_id"}, "_data=?", new String[]{path}, null)) {
            if (old != null && old.moveToFirst()) {
                Uri uri = Uri.withAppendedPath(FILES, old.getString(0));
                resolver.update(uri, values, null, null);
                return uri;
            }
        }
        return resolver.insert(FILES, values);
    }
}
