/*
 * Reads, updates and deletes contact groups through the system Groups content URI, mapping each
 * row to a GroupInfo and back. The constructor points the base provider at that URI, so inherited
 * queries such as queryList and queryCursor run against it. Delete and update instead address one
 * group by appending its groupId to the same URI.
 */
package com.app.data.access.provider;

import android.text.TextUtils;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.velraria.data.model.GroupInfo;

import java.util.List;

public class ContactGroupDao extends BaseProvider {

    private static final Uri contentUri2 = ContactsContract.Groups.CONTENT_URI;



    public ContactGroupDao(Context context) {
        super(context);
        setUri(contentUri2);
    }

    /**
     * Deletes the single row whose id is appended to the URI. The result is the number of rows the
     * resolver removed, so 0 means no such group was found.
     */
    public int deleteGroup(GroupInfo group) {
        Uri uri = ContentUris.withAppendedId(contentUri2, group.groupId);
        return context.getContentResolver().delete(uri, null, null);
    }

    public int updateGroup(GroupInfo group){
        Uri uri = ContentUris.withAppendedId(contentUri2, group.groupId);
        return context.getContentResolver().update(uri, buildValues(group), null, null);
    }

    public GroupInfo findByUri(Uri uri) {
        return (GroupInfo) getFirst(queryCursor(uri, null, null, null, null));
    }


    @Override
    public List<GroupInfo> queryAll(String sortOrder){
        // Excludes rows the contacts provider has flagged as deleted; sortOrder is passed through
        // unchanged.
        return  queryList(null, "deleted = 0 ", null, sortOrder);
    }

    public ContentValues buildValues(GroupInfo g) {
        ContentValues v = new ContentValues();
        v.put(ContactsContract.Groups.TITLE, g.title);
        // Account type and name are written only when non-empty, so an update never overwrites an
        // existing account with blank values. Title is always written, and the group is always
        // marked visible.
        if(!TextUtils.isEmpty(g.accountType)) {
            v.put(ContactsContract.Groups.ACCOUNT_TYPE, g.accountType);
        }
        if(!TextUtils.isEmpty(g.accountName)) {
            v.put(ContactsContract.Groups.ACCOUNT_NAME, g.accountName);
        }
        v.put(ContactsContract.Groups.GROUP_VISIBLE, 1);
        return v;
    }
    public GroupInfo toGroup(Cursor cursor) {
        GroupInfo g = new GroupInfo();
        g.groupId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Groups._ID));
        g.title = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE));
        g.accountType = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.ACCOUNT_TYPE));
        g.accountName = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.ACCOUNT_NAME));
        return g;
    }

    @Override
    public ContentValues toValues(Object object) {
        return buildValues((GroupInfo) object);
    }

    @Override
    public Object fromCursor(Cursor cursor) {
        return toGroup(cursor);
    }
}
