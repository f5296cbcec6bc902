/*
 * Holds one known device's identity, namely unique id, name, portrait, portrait md5, IP and device
 * type, as a bean that UserInfoDao saves by uniqueId and toJson sends to a peer.
 */
package com.pelnemex.transfer.function.db.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A device seen or connected: its name and portrait, kept by uniqueId.
 */
public class UserInfo {
    /**
     * Row id, set by UserInfoDao.insert or findByUniqueId; rows are matched by uniqueId, never by
     * this.
     */
    private int id;
    private String uniqueId;
    private String showName;
    private String portrait;
    private String md5;
    private String ip;
    private int deviceType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getIP() {
        return ip;
    }

    public void setIP(String ip) {
        this.ip = ip;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Same keys as ConnectInfo; ServerOrderParser reads them back.
     */
    public JSONObject toJson() throws JSONException {
        // Every field but id; org.json drops a key whose value is null rather than storing it.
        JSONObject json = new JSONObject();
        json.put("UniqueID", uniqueId);
        json.put("ShowName", showName);
        json.put("Portrait", portrait);
        json.put("MD5", md5);
        json.put("IP", ip);
        json.put("DeviceType", deviceType);
        return json;
    }
}
