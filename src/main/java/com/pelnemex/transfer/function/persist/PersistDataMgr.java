/*
 * Keeps this device's identity and user settings in one private SharedPreferences file and holds
 * selfInfo, the ConnectInfo describing this device. load must run before the plain getters, which
 * read prefs directly, while every setter and initSelfInfo open it on demand through
 * prefs(context). initSelfInfo builds selfInfo from the stored name and portrait plus the current
 * IP and web service port. The name and portrait setters also patch selfInfo so it matches what
 * was saved. ready and pending live only in memory.
 */
package com.pelnemex.transfer.function.persist;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.pelnemex.common.network.NetworkUtil;
import com.pelnemex.transfer.function.TransferApp;
import com.pelnemex.transfer.function.connect.ConnectInfo;
import com.pelnemex.transfer.function.jetty.server.TransferWebService;
import com.pelnemex.transfer.function.util.Md5Util;
import com.pelnemex.transfer.function.util.NumberUtil;

import java.util.UUID;

/**
 * Own identity (unique id, name, portrait), settings and flags, kept in SharedPreferences.
 * selfInfo is this device's ConnectInfo, rebuilt by initSelfInfo.
 */
public class PersistDataMgr {

    private static final String PREFS_NAME = "transfer_config";

    /**
     * True while a transfer screen is in front; discovery only runs then.
     */
    public boolean ready = false;
    /**
     * True while the no-network screen waits for its hotspot.
     */
    public boolean pending = false;
    /**
     * Null until initSelfInfo first runs; the setters skip it while null.
     */
    public ConnectInfo selfInfo;

    /**
     * Null until load; a getter called before that throws NullPointerException.
     */
    private SharedPreferences prefs;

    private PersistDataMgr() {
    }

    public static PersistDataMgr getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        public static final PersistDataMgr INSTANCE = new PersistDataMgr();
    }

    /**
     * Opens the preferences; the unique id is made once and kept from then on.
     */
    public void load(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Only a missing or empty id is replaced, so the same id survives every later load. apply
        // writes to disk in the background but updates the in-memory values at once, so
        // getUniqueId right after sees the new id.
        if (TextUtils.isEmpty(prefs.getString("UniqueId", null))) {
            prefs.edit().putString("UniqueId", UUID.randomUUID().toString()).apply();
        }
    }

    /**
     * Loads on the first call only; later calls ignore the context.
     */
    private SharedPreferences prefs(Context context) {
        if (prefs == null) {
            load(context);
        }
        return prefs;
    }

    /**
     * Rebuilds selfInfo from the saved identity, the current local IP and the web service port.
     */
    public void initSelfInfo() {
        Context context = TransferApp.getContext();
        // Called to make sure prefs is loaded, since the getters below read the field directly.
        prefs(context);
        ConnectInfo info = new ConnectInfo();
        info.ip = NetworkUtil.getLocalIpAddress(context);
        info.port = String.valueOf(TransferWebService.port);
        info.uniqueId = getUniqueId();
        info.showName = getShowName();
        info.portrait = getPortrait();
        // a portrait file is identified by its md5; a number names a built-in portrait
        if (!NumberUtil.isNumeric(info.portrait)) {
            // Example: the default "1" is numeric, so md5 stays unset; a file path gets that
            // file's md5.
            info.md5 = Md5Util.fileMd5(info.portrait);
        }
        info.connectType = 1;
        info.deviceType = 2;
        info.versionNumber = TransferApp.getVersionCode();
        if (selfInfo != null) {
            // Keeps the connection state across rebuilds while the rest is refreshed, such as a
            // new IP after a network change.
            info.state = selfInfo.state;
        }
        selfInfo = info;
    }

    public String getUniqueId() {
        return prefs.getString("UniqueId", "");
    }

    public String getShowName() {
        // Falls back to the device's model name until the user sets one.
        return prefs.getString("ShowName", Build.MODEL);
    }

    public void setShowName(Context context, String showName) {
        prefs(context).edit().putString("ShowName", showName).apply();
        if (selfInfo != null) {
            selfInfo.showName = showName;
        }
    }

    public String getPortrait() {
        // Default "1" is numeric, so a fresh install uses a built-in portrait and carries no md5.
        return prefs.getString("Portrait", "1");
    }

    public void setPortrait(Context context, String portrait) {
        prefs(context).edit().putString("Portrait", portrait).apply();
        if (selfInfo != null) {
            selfInfo.portrait = portrait;
            // Unlike initSelfInfo, a numeric portrait clears md5 to empty here, so switching back
            // from a file drops the old hash.
            selfInfo.md5 = NumberUtil.isNumeric(portrait) ? "" : Md5Util.fileMd5(portrait);
        }
    }

    /**
     * Whether an incoming connection asks the user first.
     */
    public boolean isNeedCheck() {
        // Defaults to true, as do the sound and vibration flags below.
        return prefs.getBoolean("NeedCheck", true);
    }

    public void setNeedCheck(Context context, boolean needCheck) {
        prefs(context).edit().putBoolean("NeedCheck", needCheck).apply();
    }

    /**
     * Sound when a transfer finishes.
     */
    public boolean isSoundEnabled() {
        return prefs.getBoolean("SoundEnabled", true);
    }

    public void setSoundEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("SoundEnabled", enabled).apply();
    }

    /**
     * Vibration when a transfer finishes.
     */
    public boolean isVibrateEnabled() {
        return prefs.getBoolean("VibrateEnabled", true);
    }

    public void setVibrateEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("VibrateEnabled", enabled).apply();
    }

    public int getMusicPlayModel() {
        return prefs.getInt("MusicPlayModel", 0);
    }

    public void setMusicPlayModel(Context context, int playModel) {
        prefs(context).edit().putInt("MusicPlayModel", playModel).apply();
    }

    public String getJumpVersion() {
        return prefs.getString("JumpVersion", "");
    }

    public void setJumpVersion(Context context, String version) {
        prefs(context).edit().putString("JumpVersion", version).apply();
    }

    public int getNextTime() {
        return prefs.getInt("NextTime", 0);
    }

    public void setNextTime(Context context, int nextTime) {
        prefs(context).edit().putInt("NextTime", nextTime).apply();
    }

    public long getLastShowUpdateDialogTime() {
        // 0 until a time is first stored.
        return prefs.getLong("LastShowUpdateDialogTime", 0L);
    }

    public void setLastShowUpdateDialogTime(Context context, long time) {
        prefs(context).edit().putLong("LastShowUpdateDialogTime", time).apply();
    }

    public void setEndTimer(Context context, long time) {
        prefs(context).edit().putLong("EndTimer", time).apply();
    }

    public void setHaveNewTransfer(Context context, boolean haveNew) {
        prefs(context).edit().putBoolean("HaveNewTransfer", haveNew).apply();
    }
}
