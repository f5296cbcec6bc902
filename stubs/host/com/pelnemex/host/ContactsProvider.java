package com.pelnemex.host;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.util.Arrays;
import java.util.List;

/**
 * Host side, not the app: stand-in for the phone's contacts provider (authority "com.android.contacts"),
 * which Robolectric lacks. Raw contacts, their data rows (data1..data15 under the CommonDataKinds names)
 * and groups, with contacts read as one per raw contact. As the platform's provider does, it keeps each
 * raw contact's display name and sort key from its name row, builds a name row's display name from its
 * parts when none is given, and drops the data rows of a deleted raw contact and the memberships of a
 * deleted group.
 */
public class ContactsProvider extends SqlProvider {

    public ContactsProvider() {
        super("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                        + " display_name TEXT, sort_key TEXT, account_name TEXT, account_type TEXT, deleted INTEGER DEFAULT 0)",
                "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
                        + " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT, data8 TEXT,"
                        + " data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT, data13 TEXT, data14 TEXT, data15 BLOB)",
                "CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, account_name TEXT,"
                        + " account_type TEXT, deleted INTEGER DEFAULT 0, group_visible INTEGER DEFAULT 0)");
    }

    @Override
    String[] target(Uri uri) {
        List<String> parts = uri.getPathSegments();
        String id = parts.size() > 1 ? parts.get(1) : null;
        switch (parts.isEmpty() ? "" : parts.get(0)) {
            case "raw_contacts":
            case "data":
            case "groups":
                return new String[]{parts.get(0), null, id};
            case "contacts":
                return new String[]{"(SELECT contact_id AS _id, display_name, sort_key FROM raw_contacts WHERE deleted=0)", null, id};
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri row = super.insert(uri, values);
        named();
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rows = super.update(uri, values, selection, selectionArgs);
        named();
        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] target = target(uri);
        String rows = "SELECT _id FROM " + target[0] + where(target, selection);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (target[0].equals("raw_contacts")) {
            db.delete("data", "raw_contact_id IN (" + rows + ")", selectionArgs);
        } else if (target[0].equals("groups")) {
            String[] args = selectionArgs == null ? new String[1] : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
            args[args.length - 1] = GroupMembership.CONTENT_ITEM_TYPE;
            db.delete("data", "data1 IN (" + rows + ") AND mimetype=?", args);
        }
        int count = super.delete(uri, selection, selectionArgs);
        named();
        return count;
    }

    /** Fills in what the platform's provider derives: contact ids, display names and sort keys. */
    private void named() {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] name = {StructuredName.CONTENT_ITEM_TYPE};
        // display name = prefix given middle family suffix (data4 data2 data5 data3 data6)
        db.execSQL("UPDATE data SET data1=NULLIF(TRIM(IFNULL(data4||' ','')||IFNULL(data2||' ','')"
                + "||IFNULL(data5||' ','')||IFNULL(data3||' ','')||IFNULL(data6,'')),'')"
                + " WHERE mimetype=? AND IFNULL(data1,'')=''", name);
        // A raw contact with no name row gets a null display name. The platform's provider falls
        // back to its nickname, organization, phone or email.
        db.execSQL("UPDATE raw_contacts SET contact_id=IFNULL(contact_id,_id), display_name=(SELECT data1 FROM data"
                + " WHERE raw_contact_id=raw_contacts._id AND mimetype=? ORDER BY _id LIMIT 1)", name);
        db.execSQL("UPDATE raw_contacts SET sort_key=display_name");
    }
}
