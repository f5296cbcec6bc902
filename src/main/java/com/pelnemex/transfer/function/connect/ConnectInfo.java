/*
 * Describes one device on the network (its address, port, display fields and ids) and converts it
 * to and from the JSON carried in discovery datagrams. current() builds a snapshot of this device
 * from PersistDataMgr.selfInfo and initializes that lazily when a context exists. Identity rests
 * on uniqueId alone, because equals, hashCode and compareTo look at nothing else. Two records with
 * the same id but different addresses therefore count as the same device.
 */
package com.pelnemex.transfer.function.connect;

import android.util.Log;

import com.pelnemex.transfer.function.TransferApp;
import com.pelnemex.transfer.function.persist.PersistDataMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectInfo implements Comparable {
    public String uniqueId;
    public String showName;
    public String port;
    public String ip;
    public String portrait;
    public String md5 = "";
    public int actionType;
    public int deviceType;
    public int connectType;
    public long lastSeen;
    public int versionNumber;
    /**
     * Set on selfInfo only: 1 free, 5 busy.
     */
    public int state;
    private String wifiName = "";

    {
        portrait = "1";
        md5 = "";
        connectType = 1;
        deviceType = 2;
        actionType = 0;
    }

    @Override
    public int compareTo(Object o) {
        ConnectInfo connectInfo = (ConnectInfo) o;
        return compareUniqueId(connectInfo);
    }


    /**
     * Writes eleven keys; state and lastSeen are not part of the JSON.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("IP", ip);
        obj.put("ShowName", showName);
        obj.put("Port", port);
        obj.put("Portrait", portrait);
        obj.put("UniqueID", uniqueId);
        obj.put("ActionType", actionType);
        obj.put("DeviceType", deviceType);
        obj.put("ConnectType", connectType);
        obj.put("WifiName", wifiName);
        obj.put("MD5", md5);
        obj.put("VersionNumber", versionNumber);
        return obj;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiName() {
        return wifiName;
    }

    /**
     * Overwrites the initializer defaults with whatever the JSON holds. A missing string key
     * becomes "" and a missing int becomes 0, except ConnectType, which falls back to 1. For
     * example, an object holding only "IP" yields portrait "" and deviceType 0, not "1" and 2.
     * UniqueID is trimmed so that spaces around the id do not break equals.
     */
    public void fromJson(JSONObject obj) {
        ip = obj.optString("IP");
        wifiName = obj.optString("WifiName");
        showName = obj.optString("ShowName");
        port = obj.optString("Port");
        portrait = obj.optString("Portrait");
        uniqueId = obj.optString("UniqueID").trim();
        actionType = obj.optInt("ActionType");
        deviceType = obj.optInt("DeviceType");
        connectType = obj.optInt("ConnectType", 1);
        md5 = obj.optString("MD5", "");
        versionNumber = obj.optInt("VersionNumber", 0);

    }

    /**
     * Returns a new object on each call and assigns fields from selfInfo one by one. actionType,
     * state and lastSeen are not taken over, so actionType stays 0. If selfInfo is still null
     * after the lazy init attempt, the result keeps only the initializer defaults and a null ip.
     */
    public static ConnectInfo current() {
        ConnectInfo info = new ConnectInfo();
        //copy from PersistDataMgr selfInfo
        if (PersistDataMgr.getInstance().selfInfo == null) {
            if (TransferApp.getInstance().getContext() != null) {
                PersistDataMgr.getInstance().initSelfInfo();
            }
        }
        if (PersistDataMgr.getInstance().selfInfo != null) {
            info.ip = PersistDataMgr.getInstance().selfInfo.ip;
            info.wifiName = PersistDataMgr.getInstance().selfInfo.wifiName;
            info.showName = PersistDataMgr.getInstance().selfInfo.showName;
            info.port = PersistDataMgr.getInstance().selfInfo.port;
            info.portrait = PersistDataMgr.getInstance().selfInfo.portrait;
            info.uniqueId = PersistDataMgr.getInstance().selfInfo.uniqueId;
            Log.d("ConnectInfo", "info.mUniqueID:" + info.uniqueId);
            info.connectType = PersistDataMgr.getInstance().selfInfo.connectType;
            info.deviceType = PersistDataMgr.getInstance().selfInfo.deviceType;
            info.md5 = PersistDataMgr.getInstance().selfInfo.md5;
            info.versionNumber = PersistDataMgr.getInstance().selfInfo.versionNumber;
        }
        return info;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ConnectInfo{");
        sb.append("mUniqueID='").append(uniqueId).append('\'');
        sb.append(", mShowName='").append(showName).append('\'');
        sb.append(", mWifiName='").append(wifiName).append('\'');
        sb.append(", mIP='").append(ip).append('\'');
        sb.append(", mPort=").append(port);
        sb.append(", mPortrait='").append(portrait).append('\'');
        sb.append(", mActionType=").append(actionType);
        sb.append(", mDeviceType=").append(deviceType);
        sb.append(", versionNumber=").append(versionNumber);
        sb.append(", mConnectType=").append(connectType);
        sb.append('}');

        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ConnectInfo) {
            ConnectInfo info = (ConnectInfo) obj;
            // The argument's id must be non-empty, so records without an id are never treated as
            // the same device.
            if (info.uniqueId != null && !"".equals(info.uniqueId) && info.uniqueId.equals(this.uniqueId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return uniqueId.hashCode();
    }

    /**
     * Orders lexicographically by the UTF-16 char values of uniqueId; compareTo(Object) delegates
     * here after casting its argument.
     */
    public int compareUniqueId(ConnectInfo connectInfo) {
        return uniqueId.compareTo(connectInfo.uniqueId);
    }
}
