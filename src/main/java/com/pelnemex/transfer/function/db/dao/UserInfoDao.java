/*
 * Stores devices in the userinfo table, keyed by uniqueId. save looks the device up first and then
 * inserts or updates, keeping one row per uniqueId in line with the table's UNIQUE column. Every
 * method is synchronized on the one instance. No other call of this DAO can therefore run between
 * save's lookup and its write.
 */
package com.pelnemex.transfer.function.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnemex.transfer.function.db.bean.UserInfo;

public class UserInfoDao {

    private static class Holder {
        static final UserInfoDao INSTANCE = new UserInfoDao();
    }

    public static UserInfoDao getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void insert(UserInfo userInfo) {
        // Row id from db.insert, or -1 if the row was rejected, for example for a uniqueId already
        // present.
        userInfo.setId((int) TransferDbHelper.db().insert("userinfo", null, toValues(userInfo)));
    }

    /**
     * Updates the row with the same uniqueId.
     */
    public synchronized void update(UserInfo userInfo) {
        // The id field is ignored; uniqueId picks the row, and the uniqueid column is rewritten
        // with the same value.
        TransferDbHelper.db().update("userinfo", toValues(userInfo), "uniqueid = ?", new String[]{userInfo.getUniqueId()});
    }

    public synchronized void save(UserInfo userInfo) {
        // A null uniqueId finds nothing, so it goes to insert.
        if (findByUniqueId(userInfo.getUniqueId()) == null) {
            insert(userInfo);
        } else {
            update(userInfo);
        }
    }

    /**
     * The device saved under uniqueId, or null.
     */
    public synchronized UserInfo findByUniqueId(String uniqueId) {
        // Guards the query, whose bound selection argument cannot be null.
        if (uniqueId == null) {
            return null;
        }
        Cursor c = TransferDbHelper.db().query("userinfo", null, "uniqueid = ?", new String[]{uniqueId}, null, null, null);
        try {
            // At most one row can match because the column is UNIQUE.
            if (!c.moveToFirst()) {
                return null;
            }
            UserInfo u = new UserInfo();
            u.setId(c.getInt(c.getColumnIndexOrThrow("id")));
            u.setUniqueId(c.getString(c.getColumnIndexOrThrow("uniqueid")));
            u.setShowName(c.getString(c.getColumnIndexOrThrow("showname")));
            u.setPortrait(c.getString(c.getColumnIndexOrThrow("portrait")));
            u.setMd5(c.getString(c.getColumnIndexOrThrow("md5")));
            u.setIP(c.getString(c.getColumnIndexOrThrow("ip")));
            u.setDeviceType(c.getInt(c.getColumnIndexOrThrow("devicetype")));
            return u;
        } finally {
            c.close();
        }
    }

    private static ContentValues toValues(UserInfo u) {
        ContentValues v = new ContentValues();
        v.put("uniqueid", u.getUniqueId());
        v.put("showname", u.getShowName());
        v.put("portrait", u.getPortrait());
        v.put("md5", u.getMd5());
        v.put("ip", u.getIP());
        v.put("devicetype", u.getDeviceType());
        return v;
    }
}
