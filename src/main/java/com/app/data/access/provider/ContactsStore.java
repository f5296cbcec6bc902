/*
 * Reads and writes device contacts through the Android contacts provider, mapping each raw contact
 * and its Data rows onto a Contact model that holds one typed object per Data row. Reads take two
 * steps: the RawContacts table is queried for rows not flagged deleted, sorted by localized sort
 * key and optionally paged, and their ids then select the matching Data rows. toList folds those
 * Data rows into one Contact per raw contact and adds the contact id and account details from a
 * second raw contact query. Inserts create an empty raw contact and then add one Data row per
 * field, while updates act on each row according to a change marker in its extra field.
 * toDataValues and readDataRow are the paired mappings between model fields and provider columns,
 * so a field added to one needs the matching change in the other.
 */
package com.app.data.access.provider;

import android.text.TextUtils;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.velraria.data.model.Contact;
import com.velraria.data.model.Contact.Address;
import com.velraria.data.model.Contact.ContactSummary;
import com.velraria.data.model.Contact.DataRow;
import com.velraria.data.model.Contact.Email;
import com.velraria.data.model.Contact.Event;
import com.velraria.data.model.Contact.InstantMessage;
import com.velraria.data.model.Contact.Nickname;
import com.velraria.data.model.Contact.Organization;
import com.velraria.data.model.Contact.Phone;
import com.velraria.data.model.Contact.Photo;
import com.velraria.data.model.Contact.Relation;
import com.velraria.data.model.Contact.StructuredName;
import com.velraria.data.model.Contact.Website;
import com.app.data.util.NumberFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data store to read, insert, update, delete contacts.
 */
public class ContactsStore extends BaseProvider {
    /**
     * Raw contact table: one row per account-level contact, queried here for ids, contact ids,
     * display names and account details, and deleted through when a whole contact is removed.
     */
    private static final Uri rawContactUri = ContactsContract.RawContacts.CONTENT_URI;
    /**
     * Data table: one row per field, such as a name, phone or email, tied to its owner by
     * raw_contact_id; the constructor passes it to setUri.
     */
    private static final Uri dataUri = ContactsContract.Data.CONTENT_URI;
    /**
     * Projection for raw contact reads; readRawContacts and readRawContactPage look up each of
     * these columns by name, and getColumnIndex returns -1 for any column left out of this list.
     */
    private static final String[] rawContactColumns = {"_id", "contact_id", "display_name", "account_name", "account_type"};
    /**
     * Projection for Data reads: the row id, the owner id, the mime type and all fifteen generic
     * data columns, which the CommonDataKinds column constants in readDataRow name by alias, so
     * every kind is read from the same cursor shape.
     */
    private static final String[] dataColumns = {"_id", "raw_contact_id", "mimetype"
            , "data1", "data2", "data3", "data4", "data5", "data6", "data7", "data8", "data9", "data10"
            , "data11", "data12", "data13", "data14", "data15"};

    /**
     * Points the base provider at the Data table through setUri.
     */
    public ContactsStore(Context context) {
        super(context);
        super.setUri(dataUri);
    }

    /**
     * Loads the Data rows of every raw contact not flagged deleted, in two queries: the raw
     * contact ids first, then one Data query limited to those ids. Returns null, not an empty
     * list, when there are no raw contacts.
     */
    @Override
    public List<Contact> queryAll(String selectString) {
        List<Contact> contacts = null;
        List<ContactSummary> summaries = getRawContacts();
        if (summaries != null && summaries.size() >= 1) {
            contacts = queryList(dataColumns, buildRawIdSelection(summaries), null, null);
        }
        return contacts;
    }

    /**
     * Read page.
     */
    public List<Contact> loadPage(int current, int page, String where) {
        // Same two-step read as queryAll, but over one page of raw contacts: current is the
        // zero-based start row and page the row count, so (20, 10) covers the 21st to 30th raw
        // contacts in sort order. A negative current or a page of zero or less falls back to all
        // raw contacts, and an empty page gives null.
        List<Contact> contacts = null;
        List<ContactSummary> summaries = getRawContactsRange(current, page);
        if (summaries != null && summaries.size() >= 1) {
            contacts = queryList(dataColumns, buildRawIdSelection(summaries), null, null);
        }
        return contacts;
    }

    /**
     * Reads Data rows for the given raw contact ids directly, without first looking the raw
     * contacts up; the selection is raw_contact_id followed by the clause SqlInClause.quotedClause
     * builds from the ids. Null or empty ids give null.
     */
    public List<Contact> loadByIds(String[] rawContactIds) {
        List<Contact> contacts = null;
        if (rawContactIds != null && rawContactIds.length >= 1) {
            contacts = queryList(dataColumns, "raw_contact_id" + SqlInClause.quotedClause(rawContactIds), null, null);
        }
        return contacts;
    }

    /**
     * Builds an IN selection with the ids written inline, e.g. ids 5, 8 and 13 give
     * "raw_contact_id IN(5,8,13)". Every caller checks that the list holds at least one entry
     * first, since an empty list would yield "IN()".
     */
    private String buildRawIdSelection(List<ContactSummary> summaries) {
        StringBuilder builder = new StringBuilder();
        builder.append("raw_contact_id").append(" IN(");
        int total = summaries.size();
        for (int index = 0; index < total; index++) {
            builder.append(summaries.get(index).rawContactId);
            if (index != total - 1) {
                builder.append(",");
            }
        }
        builder.append(")");
        return builder.toString();
    }

    /**
     * Builds a map from phone number to display name over all raw contacts not flagged deleted,
     * reading only phone and structured-name rows. The mime types are passed as selection
     * arguments alongside the clause SqlInClause.placeholderClause makes from them. A contact
     * counts only if it has a name row with a non-empty display name, and a number held by several
     * contacts keeps the name of the last one processed.
     */
    public Map<String, String> getPhoneToNameMap(boolean isLocalNumber) {
        Map<String, String> nameToPhoneMap = new HashMap<>();
        List<ContactSummary> summaries = getRawContacts();
        if (summaries != null && summaries.size() >= 1) {
            String[] mimeTypes = {CommonDataKinds.Phone.CONTENT_ITEM_TYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};
            String where = buildRawIdSelection(summaries) + " AND mimetype " + SqlInClause.placeholderClause(mimeTypes);
            List<Contact> contacts = queryList(dataColumns, where, mimeTypes, null);
            if (contacts != null) {
                for (Contact contact : contacts) {
                    StructuredName name = contact.name;
                    if (name != null && !name.isEmpty()) {
                        String displayName = name.displayName;
                        if (!TextUtils.isEmpty(displayName)) {
                            List<Phone> phones = contact.phones;
                            if (phones != null) {
                                for (Phone phone : phones) {
                                    String number = phone.number;
                                    if (!TextUtils.isEmpty(number)) {
                                        // Only spaces are stripped before the number becomes a
                                        // key, so "+1 555 0100" and "+15550100" share one entry,
                                        // while dashes or brackets stay and keep otherwise equal
                                        // numbers apart.
                                        number = number.replaceAll(" ", "");
                                        // 带+号的号码按需格式化
                                        if (isLocalNumber && number.startsWith("+")) {
                                            number = NumberFormatter.format(number);
                                        }
                                        nameToPhoneMap.put(number, displayName);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return nameToPhoneMap;
    }

    /**
     * The -1 arguments select the unpaged branch of getRawContactsRange.
     */
    public List<ContactSummary> getRawContacts() {
        return getRawContactsRange(-1, -1);
    }

    /**
     * Queries raw contacts ordered by primary sort key with localized collation, then either pages
     * through the cursor or reads all of it. Paging applies only when current >= 0 and page > 0.
     * Returns null if the query yields no cursor, otherwise a list that may be empty; the cursor
     * is closed here because neither reader closes it.
     */
    public List<ContactSummary> getRawContactsRange(int current, int page) {
        List<ContactSummary> columns = null;
        String sort = RawContacts.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC";
        // DELETED = 0 leaves out raw contacts the provider has flagged for deletion but not yet
        // removed.
        Cursor cursor = queryCursor(rawContactUri, rawContactColumns, RawContacts.DELETED + " = 0", null, sort);
        if (cursor != null) {
            if (current >= 0 && page > 0) {
                columns = readRawContactPage(cursor, current, page);
            } else {
                columns = readRawContacts(cursor);
            }
            closeCursor(cursor);
        }
        return columns;
    }

    /**
     * Fetches summaries for specific raw contact ids in the same localized sort order. Its
     * selection is only the id clause, with no DELETED filter, so raw contacts flagged deleted are
     * returned too. Null or empty ids give null.
     */
    public List<ContactSummary> getRawContactsByIds(String[] rawContactIds) {
        List<ContactSummary> summaries = null;
        if (rawContactIds != null && rawContactIds.length != 0) {
            String where = "_id" + SqlInClause.quotedClause(rawContactIds);
            String sort = RawContacts.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC";
            Cursor cursor = queryCursor(rawContactUri, rawContactColumns, where, null, sort);
            if (cursor != null) {
                summaries = readRawContacts(cursor);
                closeCursor(cursor);
            }
        }
        return summaries;
    }

    /**
     * Casts to Contact, so any other object type throws ClassCastException.
     */
    @Override
    public Uri insert(Object contact) throws SQLException {
        return insert2((Contact) contact);
    }

    /**
     * Creates a raw contact and then adds one Data row per field under its new id. A null name,
     * nickname or photo is skipped inside insertDataItem, but each list field is iterated
     * directly, so those lists must be non-null. Returns the raw contact URI; a data row whose
     * insert yields no URI goes unreported.
     */
    public Uri insert2(Contact contact) throws SQLException {
        Uri uri = null;
        if (contact != null) {
            // Empty values create a raw contact that has no account name or type.
            ContentValues values = new ContentValues();
            ContentResolver resolver = context.getContentResolver();
            uri = resolver.insert(rawContactUri, values);
            if (uri != null) {
                // The new raw contact id is the numeric last path segment of the returned URI;
                // every following Data row is tied to it.
                String rawContactId = "" + ContentUris.parseId(uri);
                if (TextUtils.isEmpty(rawContactId)) {
                    return null;
                }
                insertDataItem(rawContactId, contact.name);
                insertDataItem(rawContactId, contact.nickname);
                insertDataItem(rawContactId, contact.photo);
                for (Phone phone : contact.phones) {
                    insertDataItem(rawContactId, phone);
                }
                for (Email email : contact.emails) {
                    insertDataItem(rawContactId, email);
                }
                for (InstantMessage message : contact.instantMessages) {
                    insertDataItem(rawContactId, message);
                }
                for (Address address : contact.addresses) {
                    insertDataItem(rawContactId, address);
                }
                for (Organization organization : contact.organizations) {
                    insertDataItem(rawContactId, organization);
                }
                for (DataRow group : contact.groups) {
                    insertDataItem(rawContactId, group);
                }
                for (DataRow note : contact.notes) {
                    insertDataItem(rawContactId, note);
                }
                for (Website website : contact.websites) {
                    insertDataItem(rawContactId, website);
                }
                for (Event mEvent : contact.events) {
                    insertDataItem(rawContactId, mEvent);
                }
                for (Relation relation : contact.relations) {
                    insertDataItem(rawContactId, relation);
                }
            }
        }
        return uri;
    }

    /**
     * Inserts one Data row: toDataValues supplies the mime type and the kind's columns, and
     * raw_contact_id ties the row to its owner. Returns null without inserting when dataRow is
     * null or its mime type is one toDataValues does not map.
     */
    public Uri insertDataItem(String rawContactId, DataRow dataRow) throws SQLException {
        Uri uri = null;
        if (dataRow != null) {
            ContentValues values = toDataValues(dataRow);
            if (values != null) {
                values.put(Data.RAW_CONTACT_ID, rawContactId);
                ContentResolver resolver = context.getContentResolver();
                uri = resolver.insert(contentUri, values);
            }
        }
        return uri;
    }

    /**
     * Deletes by the contact's raw contact id alone; a null contact gives 0.
     */
    public int deleteContact(Contact contact) {
        int rows = 0;
        if (contact != null) {
            rows = deleteRawContact(contact.rawContactId);
        }
        return rows;
    }

    /**
     * Removes the raw contact's Data rows first, then the raw contact row itself. Only the second
     * delete's count is returned, so 1 means the raw contact matched and 0 that it did not,
     * whatever the first delete removed.
     */
    public int deleteRawContact(String rawContactId) {
        ContentResolver resolver = context.getContentResolver();
        String where = Data.RAW_CONTACT_ID + "=?";
        String[] values = {rawContactId};
        resolver.delete(contentUri, where, values);
        where = RawContacts._ID + "=?";
        values = new String[]{rawContactId};
        return resolver.delete(rawContactUri, where, values);
    }

    /**
     * Deletes a single Data row by its rowId, so data must be non-null and carry the id read from
     * the provider. Returns the provider's count, 0 if no row matched.
     */
    public int deleteDataItem(DataRow data) {
        String where = Data._ID + "=?";
        String[] values = {data.rowId};
        ContentResolver mResolver = context.getContentResolver();
        return mResolver.delete(contentUri, where, values);
    }

    /**
     * Applies each field of the contact to its raw contact through upsertDataItem, whose change
     * marker picks insert, update or delete per row. Returns 0 without writing when the raw
     * contact id is empty or no raw contact with that id is found, and 1 otherwise, whatever the
     * single row writes did. As in insert2, every list field must be non-null.
     */
    public int updateContact(Contact contact) {
        int count = 0;
        if (contact != null) {
            String rawContactId = contact.rawContactId;
            if (TextUtils.isEmpty(rawContactId)) {
                return count;
            }
            List<ContactSummary> summaries = getRawContactsByIds(new String[]{rawContactId});
            if (summaries == null || summaries.size() == 0) {
                return count;
            }
            if (contact.name != null) {
                upsertDataItem(rawContactId, contact.name);
            }
            if (contact.nickname != null) {
                upsertDataItem(rawContactId, contact.nickname);
            }
            if (contact.photo != null) {
                upsertDataItem(rawContactId, contact.photo);
            }
            for (Phone phone : contact.phones) {
                upsertDataItem(rawContactId, phone);
            }
            for (Email email : contact.emails) {
                upsertDataItem(rawContactId, email);
            }
            for (InstantMessage message : contact.instantMessages) {
                upsertDataItem(rawContactId, message);
            }
            for (Address address : contact.addresses) {
                upsertDataItem(rawContactId, address);
            }
            for (Organization organization : contact.organizations) {
                upsertDataItem(rawContactId, organization);
            }
            for (DataRow group : contact.groups) {
                upsertDataItem(rawContactId, group);
            }
            for (DataRow note : contact.notes) {
                upsertDataItem(rawContactId, note);
            }
            for (Website website : contact.websites) {
                upsertDataItem(rawContactId, website);
            }
            for (Event mEvent : contact.events) {
                upsertDataItem(rawContactId, mEvent);
            }
            for (Relation relation : contact.relations) {
                upsertDataItem(rawContactId, relation);
            }
            count = 1;
        }
        return count;
    }

    /**
     * Acts on the change marker in dataRow.extra: empty or "1" inserts, "2" updates by rowId, "3"
     * deletes by rowId, and "4" updates an existing row or inserts a new one. Any other marker
     * writes nothing and returns 0. Apart from "4" with a rowId, which returns the update count,
     * the result is 1 whether or not the write matched a row, and a null dataRow also gives 1.
     */
    private int upsertDataItem(String rawContactId, DataRow dataRow) {
        if (dataRow != null) {
            String change = dataRow.extra;
            if (TextUtils.isEmpty(change)) {
                // 没有change标记时执行插入
                insertDataItem(rawContactId, dataRow);
            } else if ("1".equals(change)) { // insert
                insertDataItem(rawContactId, dataRow);
            } else if ("2".equals(change)) { // update
                updateDataItem(dataRow);
            } else if ("3".equals(change)) { // remove
                deleteDataItem(dataRow);
            } else if ("4".equals(change)) {
                // With no rowId, "4" looks for an existing row of the same mime type under this
                // raw contact and overwrites the first one the provider returns; for kinds with
                // several rows, such as phones, that is simply the first, not a matching one. The
                // found id is written back into dataRow.rowId, so the caller's object changes.
                if (TextUtils.isEmpty(dataRow.rowId)) {
                    String where = Data.RAW_CONTACT_ID + "=?" + " AND " + Data.MIMETYPE + "=?";
                    String[] arguments = {rawContactId, dataRow.mimeType};
                    Cursor cursor = queryCursor(contentUri, dataColumns, where, arguments, null);
                    // A cursor with no rows, or none at all, falls through to an insert, so "4"
                    // also creates a kind the contact does not have yet.
                    if (cursor != null && cursor.getCount() >= 1) {
                        if (cursor.moveToFirst()) {
                            dataRow.rowId = cursor.getString(cursor.getColumnIndex("_id"));
                            closeCursor(cursor);
                            updateDataItem(dataRow);
                        } else {
                            closeCursor(cursor);
                            insertDataItem(rawContactId, dataRow);
                        }
                    } else {
                        closeCursor(cursor);
                        insertDataItem(rawContactId, dataRow);
                    }
                } else {
                    return updateDataItem(dataRow);
                }
            } else {
                return 0;
            }
        }
        return 1;
    }

    /**
     * Overwrites the Data row with dataRow.rowId using every column toDataValues maps for its
     * kind, nulls included, so a field left null in the model clears that column. Returns the rows
     * changed: 0 for a null row, an unmapped mime type or an unmatched id.
     */
    public int updateDataItem(DataRow dataRow) {
        int column = 0;
        if (dataRow != null) {
            ContentValues values = toDataValues(dataRow);
            if (values != null) {
                String where = Data._ID + "=?";
                String[] selectionArgs = {dataRow.rowId};
                ContentResolver resolver = context.getContentResolver();
                column = resolver.update(contentUri, values, where, selectionArgs);
            }
        }
        return column;
    }

    /**
     * Delegates to the contact-level mapping, which always returns null; contact writes go row by
     * row through toDataValues instead.
     */
    @Override
    public ContentValues toContentValues(Object contact) {
        return toContentValuesLegacy((Contact) contact);
    }

    @Deprecated
    public ContentValues toContentValuesLegacy(Contact contact) {
        return null;
    }

    /**
     * Maps one model row to Data columns by its mime type, setting the mimetype column before the
     * kind's own columns. Each branch casts dataRow to the subclass for that mime type, so a row
     * whose mimeType and class disagree throws ClassCastException. Most kinds store the model's
     * type and value in the kind's TYPE and LABEL columns, while IM uses PROTOCOL and
     * CUSTOM_PROTOCOL. An unknown mime type returns null, which insertDataItem and updateDataItem
     * treat as nothing to write; null input also gives null.
     */
    public ContentValues toDataValues(DataRow dataRow) {
        ContentValues values = null;
        if (dataRow != null) {
            values = new ContentValues();
            String mimeType = dataRow.mimeType;
            values.put(Data.MIMETYPE, mimeType);
            if (CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                StructuredName name = (StructuredName) dataRow;
                values.put(CommonDataKinds.StructuredName.GIVEN_NAME, name.givenName);
                values.put(CommonDataKinds.StructuredName.MIDDLE_NAME, name.middleName);
                values.put(CommonDataKinds.StructuredName.FAMILY_NAME, name.familyName);
                values.put(CommonDataKinds.StructuredName.DISPLAY_NAME, name.displayName);
            } else if (CommonDataKinds.Nickname.CONTENT_ITEM_TYPE.equals(mimeType)) {
                Nickname nickname = (Nickname) dataRow;
                values.put(CommonDataKinds.Nickname.NAME, nickname.name);
            } else if (CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(mimeType)) {
                Photo photo = (Photo) dataRow;
                values.put(CommonDataKinds.Photo.PHOTO, photo.photoData);
            } else if (CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                Phone phone = (Phone) dataRow;
                values.put(CommonDataKinds.Phone.TYPE, phone.type);
                values.put(CommonDataKinds.Phone.LABEL, phone.value);
                values.put(CommonDataKinds.Phone.NUMBER, phone.number);
            } else if (CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                Email email = (Email) dataRow;
                values.put(CommonDataKinds.Email.TYPE, email.type);
                values.put(CommonDataKinds.Email.LABEL, email.value);
                values.put(CommonDataKinds.Email.ADDRESS, email.address);
            } else if (CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
                Address address = (Address) dataRow;
                values.put(CommonDataKinds.StructuredPostal.TYPE, address.type);
                values.put(CommonDataKinds.StructuredPostal.LABEL, address.value);
                values.put(CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, address.formattedAddress);
                values.put(CommonDataKinds.StructuredPostal.STREET, address.street);
                values.put(CommonDataKinds.StructuredPostal.POBOX, address.poBox);
                values.put(CommonDataKinds.StructuredPostal.NEIGHBORHOOD, address.neighborhood);
                values.put(CommonDataKinds.StructuredPostal.CITY, address.city);
                values.put(CommonDataKinds.StructuredPostal.REGION, address.region);
                values.put(CommonDataKinds.StructuredPostal.POSTCODE, address.postCode);
                values.put(CommonDataKinds.StructuredPostal.COUNTRY, address.country);
            } else if (CommonDataKinds.Im.CONTENT_ITEM_TYPE.equals(mimeType)) {
                InstantMessage message = (InstantMessage) dataRow;
                values.put(CommonDataKinds.Im.PROTOCOL, message.type);
                values.put(CommonDataKinds.Im.CUSTOM_PROTOCOL, message.value);
                values.put(CommonDataKinds.Im.DATA, message.handle);
            } else if (GroupMembership.CONTENT_ITEM_TYPE.equals(mimeType)) {
                // Group and note rows are plain DataRow objects, so their one column comes from
                // the shared type or value field instead of a subclass field.
                values.put(GroupMembership.GROUP_ROW_ID, dataRow.type);
            } else if (Note.CONTENT_ITEM_TYPE.equals(mimeType)) {
                values.put(Note.NOTE, dataRow.value);
            } else if (CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
                Organization organization = (Organization) dataRow;
                values.put(CommonDataKinds.Organization.TYPE, organization.type);
                values.put(CommonDataKinds.Organization.LABEL, organization.value);
                values.put(CommonDataKinds.Organization.COMPANY, organization.company);
                values.put(CommonDataKinds.Organization.DEPARTMENT, organization.department);
                values.put(CommonDataKinds.Organization.TITLE, organization.jobTitle);
            } else if (CommonDataKinds.Website.CONTENT_ITEM_TYPE.equals(mimeType)) {
                Website website = (Website) dataRow;
                values.put(CommonDataKinds.Website.TYPE, website.type);
                values.put(CommonDataKinds.Website.LABEL, website.value);
                values.put(CommonDataKinds.Website.URL, website.url);
            } else if (CommonDataKinds.Event.CONTENT_ITEM_TYPE.equals(mimeType)) {
                Event mEvent = (Event) dataRow;
                values.put(CommonDataKinds.Event.TYPE, mEvent.type);
                values.put(CommonDataKinds.Event.LABEL, mEvent.value);
                values.put(CommonDataKinds.Event.START_DATE, mEvent.startDate);
            } else if (CommonDataKinds.Relation.CONTENT_ITEM_TYPE.equals(mimeType)) {
                Relation relation = (Relation) dataRow;
                values.put(CommonDataKinds.Relation.TYPE, relation.type);
                values.put(CommonDataKinds.Relation.LABEL, relation.value);
                values.put(CommonDataKinds.Relation.NAME, relation.name);
            } else {
                return null;
            }
        }
        return values;
    }

    /**
     * Reading one row always yields null here; Contact objects are built from many Data rows in
     * toList.
     */
    @Override
    public Object readItem(Cursor cursor) {
        return readContact(cursor);
    }

    @Deprecated
    public Contact readContact(Cursor cursor) {
        return null;
    }

    /**
     * Folds Data rows, in any order, into one Contact per raw_contact_id through a map, then
     * queries the raw contacts to copy in the contact id and account details. The result follows
     * the sort order of that second query, not cursor order, and a raw contact the second query
     * does not return is left out. An empty cursor gives an empty list and a null cursor null.
     */
    @Override
    public List<Contact> toList(Cursor cursor) {
        List<Contact> contacts = null;
        if (cursor != null) {
            contacts = new ArrayList<>();
            Map<String, Contact> contactMap = new HashMap<>();
            List<String> rawContactIds = new ArrayList<>();
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                String rawContactId;
                Contact contact;
                do {
                    // The first row seen for an id creates its Contact and later rows add to it,
                    // so the rows of one raw contact need not be adjacent in the cursor.
                    rawContactId = cursor.getString(cursor.getColumnIndex(Data.RAW_CONTACT_ID));
                    contact = contactMap.get(rawContactId);
                    if (contact == null) {
                        rawContactIds.add(rawContactId);
                        contact = new Contact();
                        contact.rawContactId = rawContactId;
                        contactMap.put(rawContactId, contact);
                    }
                    readDataRow(cursor, contact);
                } while (cursor.moveToNext());

                // 读取原始联系人和账户名
                String[] rawContactIdArray = rawContactIds.toArray(new String[rawContactIds.size()]);
                // rawContactIds holds each id once, in first-seen order, so the lookup names no id
                // twice.
                List<ContactSummary> summaries = getRawContactsByIds(rawContactIdArray);
                // With no summaries, the Contacts built so far are dropped and the still empty
                // list is returned.
                if (summaries == null) {
                    return contacts;
                }
                for (ContactSummary summary : summaries) {
                    contact = contactMap.get(summary.rawContactId);
                    if (contact != null) {
                        contact.contactId = summary.contactId;
                        contact.lookupKey = summary.displayName;
                        contact.accountName = summary.accountName;
                        contact.accountType = summary.accountType;
                        contacts.add(contact);
                    }
                }
            }
            closeCursor(cursor);
        }
        return contacts;
    }

    /**
     * Reads every row from the first one into a summary and leaves the cursor open for the caller
     * to close. A null cursor gives null and an empty one an empty list.
     */
    private List<ContactSummary> readRawContacts(Cursor cursor) {
        List<ContactSummary> summaries = null;
        if (cursor != null) {
            summaries = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    ContactSummary summary = new ContactSummary();
                    summary.rawContactId = cursor.getString(cursor.getColumnIndex(RawContacts._ID));
                    summary.contactId = cursor.getString(cursor.getColumnIndex(RawContacts.CONTACT_ID));
                    summary.displayName = cursor.getString(cursor.getColumnIndex(RawContacts.DISPLAY_NAME_PRIMARY));
                    summary.accountName = cursor.getString(cursor.getColumnIndex(RawContacts.ACCOUNT_NAME));
                    summary.accountType = cursor.getString(cursor.getColumnIndex(RawContacts.ACCOUNT_TYPE));
                    summaries.add(summary);
                } while (cursor.moveToNext());
            }
        }
        return summaries;
    }

    /**
     * Reads up to page rows starting at position current.
     */
    private List<ContactSummary> readRawContactPage(Cursor cursor, int current, int page) {
        List<ContactSummary> summaries = null;
        if (cursor != null) {
            summaries = new ArrayList<>();
            if (cursor.moveToFirst()) {
                // moveToFirst sets the cursor to row 0 and move is relative, so move(current)
                // lands on the zero-based row current; past the end it returns false and the page
                // stays empty. With 25 rows, current 20 and page 10, rows 20 to 24 are read,
                // giving 5 summaries.
                if (cursor.move(current)) {
                    int offset = 0;
                    do {
                        ContactSummary summary = new ContactSummary();
                        summary.rawContactId = cursor.getString(cursor.getColumnIndex(RawContacts._ID));
                        summary.contactId = cursor.getString(cursor.getColumnIndex(RawContacts.CONTACT_ID));
                        summary.displayName = cursor.getString(cursor.getColumnIndex(RawContacts.DISPLAY_NAME_PRIMARY));
                        summary.accountName = cursor.getString(cursor.getColumnIndex(RawContacts.ACCOUNT_NAME));
                        summary.accountType = cursor.getString(cursor.getColumnIndex(RawContacts.ACCOUNT_TYPE));
                        summaries.add(summary);
                        offset++;
                    } while (cursor.moveToNext() && offset < page);
                }
            }
        }
        return summaries;
    }

    /**
     * Turns the cursor's current Data row into the model object for its mime type and attaches it
     * to contact. Name, nickname and photo are single fields, so a second row of those kinds
     * replaces the first, while all other kinds are added to the contact's lists, which must
     * already exist. Rows with no mime type, or of a kind not listed here, are skipped. Each
     * object keeps the Data _id as rowId, which updateDataItem and deleteDataItem need later.
     */
    private void readDataRow(Cursor cursor, Contact contact) {
        String mimeType = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));
        if (TextUtils.isEmpty(mimeType)) {
            return;
        }
        if (CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
            StructuredName name = new StructuredName();
            name.rowId = cursor.getString(cursor.getColumnIndex(Data._ID));
            name.mimeType = CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;
            name.givenName = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredName.GIVEN_NAME));
            name.middleName = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredName.MIDDLE_NAME));
            name.familyName = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredName.FAMILY_NAME));
            name.displayName = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredName.DISPLAY_NAME));
            contact.name = name;
        } else if (CommonDataKinds.Nickname.CONTENT_ITEM_TYPE.equals(mimeType)) {
            Nickname nickname = new Nickname();
            nickname.rowId = cursor.getString(cursor.getColumnIndex(Data._ID));
            nickname.mimeType = CommonDataKinds.Nickname.CONTENT_ITEM_TYPE;
            nickname.name = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Nickname.NAME));
            contact.nickname = nickname;
        } else if (CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(mimeType)) {
            Photo photo = new Photo();
            photo.rowId = cursor.getString(cursor.getColumnIndex(Data._ID));
            photo.mimeType = CommonDataKinds.Photo.CONTENT_ITEM_TYPE;
            // The photo is kept as raw bytes, and toDataValues writes it back in the same form.
            photo.photoData = cursor.getBlob(cursor.getColumnIndex(CommonDataKinds.Photo.PHOTO));
            contact.photo = photo;
        } else if (CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
            Phone phone = new Phone();
            phone.rowId = cursor.getString(cursor.getColumnIndex(Data._ID));
            phone.mimeType = CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
            phone.type = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Phone.TYPE));
            phone.value = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.LABEL));
            phone.number = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
            contact.phones.add(phone);
        } else if (CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
            Email email = new Email();
            email.rowId = cursor.getString(cursor.getColumnIndex(Data._ID));
            email.mimeType = CommonDataKinds.Email.CONTENT_ITEM_TYPE;
            email.type = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Email.TYPE));
            email.value = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Email.LABEL));
            email.address = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Email.ADDRESS));
            contact.emails.add(email);
        } else if (CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
            Address address = new Address();
            address.rowId = cursor.getString(cursor.getColumnIndex(Data._ID));
            address.mimeType = CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE;
            address.type = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.TYPE));
            address.value = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.LABEL));
            address.formattedAddress = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
            address.street = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.STREET));
            address.poBox = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.POBOX));
            address.neighborhood = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.NEIGHBORHOOD));
            address.city = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.CITY));
            address.region = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.REGION));
            address.postCode = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.POSTCODE));
            address.country = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.COUNTRY));
            contact.addresses.add(address);
        } else if (CommonDataKinds.Im.CONTENT_ITEM_TYPE.equals(mimeType)) {
            InstantMessage message = new InstantMessage();
            message.rowId = cursor.getString(cursor.getColumnIndex(Data._ID));
            message.mimeType = CommonDataKinds.Im.CONTENT_ITEM_TYPE;
            // IM rows reuse the generic type and value fields for the protocol and the custom
            // protocol, matching the columns toDataValues writes them to.
            message.type = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Im.PROTOCOL));
            message.value = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Im.CUSTOM_PROTOCOL));
            message.handle = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Im.DATA));
            contact.instantMessages.add(message);
        } else if (GroupMembership.CONTENT_ITEM_TYPE.equals(mimeType)) {
            DataRow group = new DataRow();
            group.rowId = cursor.getString(cursor.getColumnIndex(Data._ID));
            group.mimeType = GroupMembership.CONTENT_ITEM_TYPE;
            // The group row id is stored in type, the same field toDataValues writes back as
            // GROUP_ROW_ID.
            group.type = cursor.getInt(cursor.getColumnIndex(GroupMembership.GROUP_ROW_ID));
            contact.groups.add(group);
        } else if (Note.CONTENT_ITEM_TYPE.equals(mimeType)) {
            DataRow note = new DataRow();
            note.rowId = cursor.getString(cursor.getColumnIndex(Data._ID));
            note.mimeType = Note.CONTENT_ITEM_TYPE;
            // Note text lives in the shared value field, the same field toDataValues writes to the
            // NOTE column.
            note.value = cursor.getString(cursor.getColumnIndex(Note.NOTE));
            contact.notes.add(note);
        } else if (CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
            Organization organization = new Organization();
            organization.rowId = cursor.getString(cursor.getColumnIndex(Data._ID));
            organization.mimeType = CommonDataKinds.Organization.CONTENT_ITEM_TYPE;
            organization.type = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Organization.TYPE));
            organization.value = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Organization.LABEL));
            organization.company = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Organization.COMPANY));
            organization.department = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Organization.DEPARTMENT));
            organization.jobTitle = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Organization.TITLE));
            contact.organizations.add(organization);
        } else if (CommonDataKinds.Website.CONTENT_ITEM_TYPE.equals(mimeType)) {
            Website website = new Website();
            website.rowId = cursor.getString(cursor.getColumnIndex(Data._ID));
            website.mimeType = CommonDataKinds.Website.CONTENT_ITEM_TYPE;
            website.type = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Website.TYPE));
            website.value = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Website.LABEL));
            website.url = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Website.URL));
            contact.websites.add(website);
        } else if (CommonDataKinds.Event.CONTENT_ITEM_TYPE.equals(mimeType)) {
            Event mEvent = new Event();
            mEvent.rowId = cursor.getString(cursor.getColumnIndex(Data._ID));
            mEvent.mimeType = CommonDataKinds.Event.CONTENT_ITEM_TYPE;
            mEvent.type = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Event.TYPE));
            mEvent.value = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Event.LABEL));
            mEvent.startDate = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Event.START_DATE));
            contact.events.add(mEvent);
        } else if (CommonDataKinds.Relation.CONTENT_ITEM_TYPE.equals(mimeType)) {
            Relation relation = new Relation();
            relation.rowId = cursor.getString(cursor.getColumnIndex(Data._ID));
            relation.mimeType = CommonDataKinds.Relation.CONTENT_ITEM_TYPE;
            relation.type = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Relation.TYPE));
            relation.value = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Relation.LABEL));
            relation.name = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Relation.NAME));
            contact.relations.add(relation);
        }
    }
}
