/*
 * Converts contacts and contact groups between the app's model objects and JSON, in both
 * directions, using only static methods with no shared state. On export, accountsToJson reads
 * every group through ContactGroupDao, and contactsToJson pages through ContactsStore and passes
 * each Contact to contactToJson. contactToJson hands each data kind to its own helper, and a
 * helper returns null for a missing or empty section so that section's key is left out. On import,
 * jsonToContacts and jsonToContact read the same keys back. Their helpers set each row's platform
 * MIME type, read the shared ID/Type/Label keys, copy any "Operator" value into the row's extra
 * field, and shrink large portrait images.
 */
package com.pelnemex.airmore.iJetty.contacts;

import android.graphics.Bitmap;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.text.TextUtils;

import com.pelnemex.airmore.AppEnvironment;
import com.pelnemex.bitmap.BitmapUtils;
import com.pelnemex.common.logger.Logger;
import com.app.data.access.provider.ContactGroupDao;
import com.app.data.access.provider.ContactsStore;
import com.velraria.data.model.Contact;
import com.velraria.data.model.GroupInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method builds new JSON or model objects on each call, so the methods can be called in any
 * order and from separate callers without setup.
 */
public class ContactJsonCodec {

    /**
     * Reads every contact group through ContactGroupDao with a null argument and turns each one
     * into an object with accountToJson. A null result from the DAO produces the text "[]" rather
     * than an exception.
     */
    public static String accountsToJson() throws JSONException {
        ContactGroupDao dao = new ContactGroupDao(AppEnvironment.getContext());
        List<GroupInfo> info = dao.queryAll(null);
        JSONArray jsonArray = new JSONArray();

        if (info != null) {
            for (GroupInfo groupInfo : info) {
                JSONObject obj = accountToJson(groupInfo);
                jsonArray.put(obj);
            }
        }

        return jsonArray.toString();
    }

    /**
     * Maps one group to a flat object with the keys ID, GroupName, AccountType and AccountName,
     * where the group's title becomes GroupName. A null group returns null.
     */
    public static JSONObject accountToJson(GroupInfo info) throws JSONException {
        if (info == null) {
            return null;
        }

        JSONObject result = new JSONObject();

        result.put("ID", info.groupId);
        result.put("GroupName", info.title);
        result.put("AccountType", info.accountType);
        result.put("AccountName", info.accountName);

        return result;
    }

    /**
     * Loads all contacts from ContactsStore in pages of 500 before serializing, so the whole
     * address book is held in memory at once. For 1,200 contacts the offsets are 0, 500, 1000 and
     * 1500. The first three pages hold 500, 500 and 200 items, and the empty fourth page ends the
     * loop.
     */
    public static String contactsToJson() throws JSONException {
        ContactsStore store = new ContactsStore(AppEnvironment.getContext());

        List<Contact> contacts = null;
        List<Contact> pContacts;
        int requestCount = 0;
        int pageCount = 500;
        do {
            // The offset is the page index times the page size, so the third call (requestCount 2)
            // asks for 500 rows starting at offset 1000.
            pContacts = store.loadPage(requestCount * pageCount, pageCount, null);
            // The list returned for the first page becomes the accumulator itself, and each later
            // non-empty page is appended into that same list.
            if (requestCount == 0) {
                contacts = pContacts;
            } else {
                if (pContacts != null) {
                    contacts.addAll(pContacts);
                }
            }
            requestCount++;
        } while (pContacts != null && pContacts.size() > 0);
        return contactsToJsonArray(contacts).toString();
    }

    /**
     * Turns each contact into an object with contactToJson and drops any null results. A null list
     * gives an empty array, never null, so the caller's toString always produces valid JSON text.
     */
    public static JSONArray contactsToJsonArray(List<Contact> contacts) throws JSONException {
        JSONArray result = new JSONArray();
        if (contacts != null) {
            for (Contact contact : contacts) {
                JSONObject obj = contactToJson(contact);
                if (obj != null) {
                    result.put(obj);
                }
            }
        }

        return result;
    }

    /**
     * Builds one contact object. The three identity keys are written first. Then each data kind is
     * added under its own key only when its helper returns non-null. For example, a contact that
     * has only phones serializes with RawContactId, AccountName, AccountType, an optional Name and
     * a Phone array.
     */
    public static JSONObject contactToJson(Contact contact) throws JSONException {
        if (contact == null) {
            return null;
        }

        JSONObject result = new JSONObject();

        // org.json's put with a null value removes the key, so null fields such as a missing
        // account name are left out of the object rather than written as JSON null.
        result.put("RawContactId", contact.rawContactId);
        result.put("AccountName", contact.accountName);
        result.put("AccountType", contact.accountType);

        // name
        JSONObject objStructuredName = structuredNameToJson(contact.name);
        if (objStructuredName != null) {
            result.put("Name", objStructuredName);
        } else if (!TextUtils.isEmpty(contact.lookupKey)){
            JSONObject objName = new JSONObject();
            objName.put("ID", "");
            objName.put("Mimetype", "vnd.android.cursor.item/name");
            objName.put("FirstName", contact.lookupKey);
            objName.put("MiddleName", "");
            objName.put("LastName", "");
            objName.put("DisplayName", contact.lookupKey);
            result.put("Name", objName);
        }
        // nickname
        JSONObject objNickname = nicknameToJson(contact.nickname);
        if (objNickname != null) {
            result.put("NickName", objNickname);
        }
        // portrait
        JSONObject objPhoto = photoToJson(contact.photo);
        if (objPhoto != null) {
            result.put("Portrait", objPhoto);
        }
        // groups
        JSONArray objGroups = groupsToJsonArray(contact.groups);
        if (objGroups != null) {
            result.put("Groups", objGroups);
        }
        // phones
        JSONArray objPhones = phonesToJsonArray(contact.phones);
        if (objPhones != null) {
            result.put("Phone", objPhones);
        }
        // emails
        JSONArray objEmails = emailsToJsonArray(contact.emails);
        if (objEmails != null) {
            result.put("Email", objEmails);
        }
        // ims
        JSONArray objIms = imsToJsonArray(contact.instantMessages);
        if (objIms != null) {
            result.put("IM", objIms);
        }
        // addresses
        JSONArray objAddresses = addressesToJsonArray(contact.addresses);
        if (objAddresses != null) {
            result.put("Address", objAddresses);
        }
        // organizations
        JSONArray objOrganizations = organizationsToJsonArray(contact.organizations);
        if (objOrganizations != null) {
            result.put("Organization", objOrganizations);
        }
        // note
        JSONArray objNotes = notesToJsonArray(contact.notes);
        if (objNotes != null) {
            result.put("Note", objNotes);
        }
        // websites
        JSONArray objWebsites = websitesToJsonArray(contact.websites);
        if (objWebsites != null) {
            result.put("Website", objWebsites);
        }
        // events
        JSONArray objEvents = eventsToJsonArray(contact.events);
        if (objEvents != null) {
            result.put("Event", objEvents);
        }
        // relations
        JSONArray objRelations = relationsToJsonArray(contact.relations);
        if (objRelations != null) {
            result.put("Relation", objRelations);
        }

        return result;
    }

    /**
     * Writes the ID, Type and Label keys that most row kinds share, with the row's value field
     * written as Label. readLabelFields reads the same three keys back on import.
     */
    private static void writeLabelFields(final Contact.DataRow row, final JSONObject object) throws JSONException {
        object.put("ID", row.rowId);
        object.put("Type", row.type);
        object.put("Label", row.value);
    }

    /**
     * Returns null for a missing name so that contactToJson can fall back to the lookup key.
     */
    private static JSONObject structuredNameToJson(Contact.StructuredName name) throws JSONException {
        if (name == null) {
            return null;
        }

        JSONObject obj = new JSONObject();
        obj.put("ID", name.rowId);
        obj.put("Mimetype", name.mimeType);
        obj.put("FirstName", name.givenName);
        obj.put("MiddleName", name.middleName);
        obj.put("LastName", name.familyName);
        obj.put("DisplayName", name.displayName);

        return obj;
    }

    private static JSONObject nicknameToJson(Contact.Nickname nickname) throws JSONException {
        if (nickname == null) {
            return null;
        }

        JSONObject obj = new JSONObject();
        obj.put("ID", nickname.rowId);
        obj.put("Mimetype", nickname.mimeType);
        obj.put("Name", nickname.name);

        return obj;
    }

    /**
     * ID and Mimetype are set before the byte check, but the method still returns null when the
     * photo has no bytes. So a contact without image data gets no Portrait key at all.
     */
    private static JSONObject photoToJson(Contact.Photo portrait) throws JSONException {
        if (portrait == null) {
            return null;
        }

        JSONObject obj = new JSONObject();

        obj.put("ID", portrait.rowId);
        obj.put("Mimetype", portrait.mimeType);
        byte[] data = portrait.photoData;
        if (data == null || data.length == 0) {
            return null;
        }
        // The bytes are base64-encoded and then wrapped as a data URI. jsonToPhoto removes that
        // prefix before decoding on import.
        String base64Data = BitmapUtils.encodeBase64(data);
        base64Data = BitmapUtils.toDataUri(base64Data);
        obj.put("Data", base64Data);

        return obj;
    }

    /**
     * Each group membership row writes its type field under GroupRowId instead of Type and has no
     * Label key. jsonToGroups reads GroupRowId back into type, so the value survives a round trip.
     */
    private static JSONArray groupsToJsonArray(List<Contact.DataRow> groups) throws JSONException {
        if (groups == null || groups.size() == 0) {
            return null;
        }

        JSONArray list = new JSONArray();
        for (Contact.DataRow organization : groups) {
            JSONObject obj = new JSONObject();
            obj.put("ID", organization.rowId);
            obj.put("Mimetype", organization.mimeType);

            // group id
            obj.put("GroupRowId", organization.type);

            list.put(obj);
        }

        return list;
    }

    /**
     * Phones, emails and instant messages share one shape: the label fields plus Mimetype, with
     * the number, address or handle stored under the key Name.
     */
    private static JSONArray phonesToJsonArray(List<Contact.Phone> phones) throws JSONException {
        if (phones == null || phones.size() == 0) {
            return null;
        }

        JSONArray list = new JSONArray();
        for (Contact.Phone data : phones) {
            JSONObject obj = new JSONObject();
            writeLabelFields(data, obj);
            obj.put("Mimetype", data.mimeType);
            obj.put("Name", data.number);
            list.put(obj);
        }

        return list;
    }

    private static JSONArray emailsToJsonArray(List<Contact.Email> emails) throws JSONException {
        if (emails == null || emails.size() == 0) {
            return null;
        }

        JSONArray list = new JSONArray();
        for (Contact.Email data : emails) {
            JSONObject obj = new JSONObject();
            writeLabelFields(data, obj);
            obj.put("Mimetype", data.mimeType);
            obj.put("Name", data.address);
            list.put(obj);
        }

        return list;
    }

    private static JSONArray imsToJsonArray(List<Contact.InstantMessage> ims) throws JSONException {
        if (ims == null || ims.size() == 0) {
            return null;
        }

        JSONArray list = new JSONArray();
        for (Contact.InstantMessage data : ims) {
            JSONObject obj = new JSONObject();
            writeLabelFields(data, obj);
            obj.put("Mimetype", data.mimeType);
            obj.put("Name", data.handle);
            list.put(obj);
        }

        return list;
    }

    /**
     * Addresses add seven location keys to the label fields. Any part that is null is simply
     * missing from the object because put drops null values.
     */
    private static JSONArray addressesToJsonArray(List<Contact.Address> addresses) throws JSONException {
        if (addresses == null || addresses.size() == 0) {
            return null;
        }

        JSONArray list = new JSONArray();
        for (Contact.Address data : addresses) {
            JSONObject obj = new JSONObject();

            writeLabelFields(data, obj);
            obj.put("Mimetype", data.mimeType);
            obj.put("Street", data.street);
            obj.put("Pobox", data.poBox);
            obj.put("Neighborhood", data.neighborhood);
            obj.put("City", data.city);
            obj.put("Region", data.region);
            obj.put("Country", data.country);
            obj.put("PostCode", data.postCode);

            list.put(obj);
        }

        return list;
    }

    /**
     * Organizations write company, department and jobTitle under Company, Department and Job next
     * to the label fields.
     */
    private static JSONArray organizationsToJsonArray(List<Contact.Organization> organizations) throws JSONException {
        if (organizations == null || organizations.size() == 0) {
            return null;
        }

        JSONArray list = new JSONArray();
        for (Contact.Organization data : organizations) {
            JSONObject obj = new JSONObject();
            writeLabelFields(data, obj);
            obj.put("Mimetype", data.mimeType);
            obj.put("Company", data.company);
            obj.put("Department", data.department);
            obj.put("Job", data.jobTitle);

            list.put(obj);
        }

        return list;
    }

    /**
     * Notes do not use writeLabelFields. Only ID and Mimetype are written, and the note text goes
     * under Content instead of Label.
     */
    private static JSONArray notesToJsonArray(List<Contact.DataRow> notes) throws JSONException {
        if (notes == null || notes.size() == 0) {
            return null;
        }

        JSONArray list = new JSONArray();
        for (Contact.DataRow data : notes) {
            JSONObject obj = new JSONObject();

            obj.put("ID", data.rowId);
            obj.put("Mimetype", data.mimeType);
            obj.put("Content", data.value);
            list.put(obj);
        }

        return list;
    }

    /**
     * Websites write the label fields plus the URL under the key Url.
     */
    private static JSONArray websitesToJsonArray(List<Contact.Website> websites) throws JSONException {
        if (websites == null || websites.size() == 0) {
            return null;
        }

        JSONArray list = new JSONArray();
        for (Contact.Website data : websites) {
            JSONObject obj = new JSONObject();

            writeLabelFields(data, obj);
            obj.put("Mimetype", data.mimeType);
            obj.put("Url", data.url);

            list.put(obj);
        }

        return list;
    }

    /**
     * Events write the label fields plus startDate under StartDate, passed through as the model
     * holds it.
     */
    private static JSONArray eventsToJsonArray(List<Contact.Event> events) throws JSONException {
        if (events == null || events.size() == 0) {
            return null;
        }

        JSONArray list = new JSONArray();
        for (Contact.Event data : events) {
            JSONObject obj = new JSONObject();

            writeLabelFields(data, obj);
            obj.put("Mimetype", data.mimeType);
            obj.put("StartDate", data.startDate);

            list.put(obj);
        }

        return list;
    }

    /**
     * Relations write the label fields plus the related person's name under Name.
     */
    private static JSONArray relationsToJsonArray(List<Contact.Relation> relations) throws JSONException {
        if (relations == null || relations.size() == 0) {
            return null;
        }

        JSONArray list = new JSONArray();
        for (Contact.Relation data : relations) {
            JSONObject obj = new JSONObject();

            writeLabelFields(data, obj);
            obj.put("Mimetype", data.mimeType);
            obj.put("Name", data.name);

            list.put(obj);
        }

        return list;
    }

    /**
     * Parses an array of contact objects in order. getJSONObject throws JSONException if any
     * element is not an object, and that aborts the whole batch. A null array returns null and an
     * empty one returns an empty list.
     */
    public static List<Contact> jsonToContacts(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return null;
        }

        List<Contact> contacts = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Contact contact = jsonToContact(jsonArray.getJSONObject(i));
            if (contact != null)
                contacts.add(contact);
        }

        return contacts;
    }

    /**
     * Rebuilds a Contact from the keys that contactToJson writes, reading each section only if its
     * key is present. Section rows are appended to the Contact's own lists, so those lists must
     * already be non-null right after construction.
     */
    public static Contact jsonToContact(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }

        Contact contact = new Contact();

        // getString turns a numeric JSON value into text, so an ID sent as 42 or as "42" both
        // become "42". Only RawContactId and AccountName are read at the top level; AccountType is
        // not read.
        if (jsonObject.has("RawContactId")) {
            contact.rawContactId = jsonObject.getString("RawContactId");
        }
        if (jsonObject.has("AccountName")) {
            contact.accountName = jsonObject.getString("AccountName");
        }
        // name
        if (jsonObject.has("Name")) {
            // getJSONObject throws JSONException if Name is present but is not an object, for
            // example a plain string.
            JSONObject objName = jsonObject.getJSONObject("Name");
            contact.name = jsonToStructuredName(objName);
        }
        // nickname
        if (jsonObject.has("NickName")) {
            JSONObject objNickname = jsonObject.getJSONObject("NickName");
            contact.nickname = jsonToNickname(objNickname);
        }
        // portrait
        if (jsonObject.has("Portrait")) {
            JSONObject objPortrait = jsonObject.getJSONObject("Portrait");
            Contact.Photo portrait = jsonToPhoto(objPortrait);
            if (portrait != null) {
                contact.photo = portrait;
            }
        }
        // groups
        if (jsonObject.has("Groups")) {
            JSONArray objGroups = jsonObject.getJSONArray("Groups");
            List<Contact.DataRow> groups = jsonToGroups(objGroups);
            // Sections are appended rather than assigned, and an empty parsed list adds nothing.
            if (groups != null && groups.size() > 0) {
                contact.groups.addAll(groups);
            }
        }
        // phones
        if (jsonObject.has("Phone")) {
            JSONArray objPhones = jsonObject.getJSONArray("Phone");
            List<Contact.Phone> phones = jsonToPhones(objPhones);
            if (phones != null && phones.size() > 0) {
                contact.phones.addAll(phones);
            }
        }
        // emails
        if (jsonObject.has("Email")) {
            JSONArray objEmails = jsonObject.getJSONArray("Email");
            List<Contact.Email> emails = jsonToEmails(objEmails);
            if (emails != null && emails.size() > 0) {
                contact.emails.addAll(emails);
            }
        }
        // ims
        if (jsonObject.has("IM")) {
            JSONArray objIms = jsonObject.getJSONArray("IM");
            List<Contact.InstantMessage> ims = jsonToIms(objIms);
            if (ims != null && ims.size() > 0) {
                contact.instantMessages.addAll(ims);
            }
        }
        // addresses
        if (jsonObject.has("Address")) {
            JSONArray objAddresses = jsonObject.getJSONArray("Address");
            List<Contact.Address> addresses = jsonToAddresses(objAddresses);
            if (addresses != null && addresses.size() > 0) {
                contact.addresses.addAll(addresses);
            }
        }
        // organizations
        if (jsonObject.has("Organization")) {
            JSONArray objOrganizations = jsonObject.getJSONArray("Organization");
            List<Contact.Organization> organizations = jsonToOrganizations(objOrganizations);
            if (organizations != null && organizations.size() > 0) {
                contact.organizations.addAll(organizations);
            }
        }
        // note
        if (jsonObject.has("Note")) {
            JSONArray objNotes = jsonObject.getJSONArray("Note");
            List<Contact.DataRow> notes = jsonToNotes(objNotes);
            if (notes != null && notes.size() > 0) {
                contact.notes.addAll(notes);
            }
        }
        // websites
        if (jsonObject.has("Website")) {
            JSONArray objWebsites = jsonObject.getJSONArray("Website");
            List<Contact.Website> websites = jsonToWebsites(objWebsites);
            if (websites != null && websites.size() > 0) {
                contact.websites.addAll(websites);
            }
        }
        // events
        if (jsonObject.has("Event")) {
            JSONArray objEvents = jsonObject.getJSONArray("Event");
            List<Contact.Event> events = jsonToEvents(objEvents);
            if (events != null && events.size() > 0) {
                contact.events.addAll(events);
            }
        }
        // relations
        if (jsonObject.has("Relation")) {
            JSONArray objRelations = jsonObject.getJSONArray("Relation");
            List<Contact.Relation> relations = jsonToRelations(objRelations);
            if (relations != null && relations.size() > 0) {
                contact.relations.addAll(relations);
            }
        }

        return contact;
    }

    /**
     * Copies ID, Type and Label only when each key is present and leaves the model's defaults
     * otherwise. Type is read with getInt, which accepts a number or a numeric string such as "2"
     * but throws JSONException for text such as "home".
     */
    private static void readLabelFields(final JSONObject object, Contact.DataRow dataRow) throws JSONException {
        if (object.has("ID")) {
            dataRow.rowId = object.getString("ID");
        }
        if (object.has("Type")) {
            dataRow.type = object.getInt("Type");
        }
        if (object.has("Label")) {
            dataRow.value = object.getString("Label");
        }
    }

    /**
     * The incoming Mimetype key is ignored, and the row always gets the platform's structured-name
     * MIME type. Of the three label keys, only ID is written by structuredNameToJson.
     */
    private static Contact.StructuredName jsonToStructuredName(JSONObject jsonObject) throws JSONException {
        Contact.StructuredName name = new Contact.StructuredName();
        name.mimeType = CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;

        readLabelFields(jsonObject, name);

        if (jsonObject.has("FirstName")) {
            name.givenName = jsonObject.getString("FirstName");
        }
        if (jsonObject.has("MiddleName")) {
            name.middleName = jsonObject.getString("MiddleName");
        }
        if (jsonObject.has("LastName")) {
            name.familyName = jsonObject.getString("LastName");
        }
        if (jsonObject.has("DisplayName")) {
            name.displayName = jsonObject.getString("DisplayName");
        }
        // OPERATION_TYPE
        if (jsonObject.has("Operator")) {
            name.extra = jsonObject.getString("Operator");
            if ("1".equals(name.extra)) {
                name.extra = String.valueOf(4);
            }
        } else {
            name.extra = String.valueOf(4);
        }

        return name;
    }

    /**
     * Reads a nickname from Name, with the MIME type fixed to the platform nickname type whatever
     * Mimetype says.
     */
    private static Contact.Nickname jsonToNickname(JSONObject jsonObject) throws JSONException {
        Contact.Nickname nickname = new Contact.Nickname();
        nickname.mimeType = CommonDataKinds.Nickname.CONTENT_ITEM_TYPE;

        readLabelFields(jsonObject, nickname);

        if (jsonObject.has("Name")) {
            nickname.name = jsonObject.getString("Name");
        }
        // OPERATION_TYPE
        if (jsonObject.has("Operator")) {
            nickname.extra = jsonObject.getString("Operator");
            if ("1".equals(nickname.extra)) {
                nickname.extra = String.valueOf(4);
            }
        } else {
            nickname.extra = String.valueOf(4);
        }

        return nickname;
    }

    /**
     * Rebuilds a photo from a data-URI string. A decoding failure is logged and leaves photoData
     * null instead of throwing, so one bad image does not abort the whole contact.
     */
    private static Contact.Photo jsonToPhoto(JSONObject jsonObject) throws JSONException {
        Contact.Photo photo = new Contact.Photo();

        if (jsonObject.has("Data")) {
            String strData = jsonObject.getString("Data");
            // Removes the data-URI prefix added by photoToJson. An empty remainder is treated as
            // having no image.
            strData = BitmapUtils.stripDataUriPrefix(strData);
            if (TextUtils.isEmpty(strData)) {
                photo.photoData = null;
            } else {
                byte[] byteData = null;
                try {
                    byteData = BitmapUtils.decodeBase64(strData);
                } catch (Exception e) {
                    // The exception is logged and not rethrown, so byteData stays null and the
                    // else branch below leaves photoData null.
                    Logger.error(e, "jsonToPortrait base64ToByte fail");
                }

                if (byteData != null) {
                    // Images over 8 KB (8 * 1024 = 8192 bytes) are decoded with a 96 by 96 target
                    // through decodeBytesScaled and then converted with toPngBytes. So a
                    // 20,000-byte image is replaced by the converted bytes, while a 5,000-byte
                    // image keeps its original bytes and is only decoded.
                    if (byteData.length > 8 * 1024) {
                        Bitmap bitmap = BitmapUtils.decodeBytesScaled(byteData, 96, 96);
                        if (bitmap == null) {
                            photo.photoData = null;
                        }

                        byteData = BitmapUtils.toPngBytes(bitmap);
                    } else {
                        Bitmap bitmap = BitmapUtils.decodeBytes(byteData);
                        if (bitmap == null) {
                            photo.photoData = null;
                        }
                    }

                    photo.photoData = byteData;
                } else {
                    photo.photoData = null;
                }
            }
        }

        // The MIME type and label fields are set after the image block, so they are filled even
        // when Data is missing or cannot be decoded. The returned Photo is therefore never null.
        photo.mimeType = Photo.CONTENT_ITEM_TYPE;

        readLabelFields(jsonObject, photo);

        // OPERATION_TYPE
        if (jsonObject.has("Operator")) {
            photo.extra = jsonObject.getString("Operator");
            if ("1".equals(photo.extra)) {
                photo.extra = String.valueOf(4);
            }
        } else {
            photo.extra = String.valueOf(4);
        }

        return photo;
    }

    /**
     * Groups read ID and GroupRowId directly instead of through readLabelFields, which matches
     * groupsToJsonArray. Unlike names, nicknames and photos, Operator is copied as it is, with no
     * default, so extra keeps the model default when the key is missing.
     */
    private static List<Contact.DataRow> jsonToGroups(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return null;
        }

        List<Contact.DataRow> groups = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            Contact.DataRow group = new Contact.DataRow();
            group.mimeType = GroupMembership.CONTENT_ITEM_TYPE;

            if (jsonObject.has("ID")) {
                group.rowId = jsonObject.getString("ID");
            }
            if (jsonObject.has("GroupRowId")) {
                // getInt requires GroupRowId to be numeric; both 7 and "7" give 7.
                group.type = jsonObject.getInt("GroupRowId");
            }
            // OPERATION_TYPE
            if (jsonObject.has("Operator")) {
                group.extra = jsonObject.getString("Operator");
            }

            groups.add(group);
        }

        return groups;
    }

    /**
     * Each element becomes a phone row with the phone MIME type, and the number is read from Name
     * to match phonesToJsonArray.
     */
    private static List<Contact.Phone> jsonToPhones(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return null;
        }

        List<Contact.Phone> phones = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            Contact.Phone phone = new Contact.Phone();
            phone.mimeType = Phone.CONTENT_ITEM_TYPE;

            readLabelFields(jsonObject, phone);

            if (jsonObject.has("Name")) {
                phone.number = jsonObject.getString("Name");
            }
            // OPERATION_TYPE
            if (jsonObject.has("Operator")) {
                // Multi-row kinds copy Operator unchanged, with no rewrite of "1" to "4" and no
                // default when it is missing.
                phone.extra = jsonObject.getString("Operator");
            }

            phones.add(phone);
        }

        return phones;
    }

    /**
     * Each element becomes an email row with the email MIME type, and the address is read from
     * Name.
     */
    private static List<Contact.Email> jsonToEmails(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return null;
        }

        List<Contact.Email> emails = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            Contact.Email email = new Contact.Email();
            email.mimeType = Email.CONTENT_ITEM_TYPE;

            readLabelFields(jsonObject, email);

            if (jsonObject.has("Name")) {
                email.address = jsonObject.getString("Name");
            }
            // OPERATION_TYPE
            if (jsonObject.has("Operator")) {
                email.extra = jsonObject.getString("Operator");
            }

            emails.add(email);
        }

        return emails;
    }

    /**
     * Each element becomes an instant-message row with the IM MIME type, and the handle is read
     * from Name.
     */
    private static List<Contact.InstantMessage> jsonToIms(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return null;
        }

        List<Contact.InstantMessage> instantMessages = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            Contact.InstantMessage im = new Contact.InstantMessage();
            im.mimeType = Im.CONTENT_ITEM_TYPE;

            readLabelFields(jsonObject, im);

            if (jsonObject.has("Name")) {
                im.handle = jsonObject.getString("Name");
            }
            // OPERATION_TYPE
            if (jsonObject.has("Operator")) {
                im.extra = jsonObject.getString("Operator");
            }

            instantMessages.add(im);
        }

        return instantMessages;
    }

    /**
     * Each element becomes a postal address row. Every location key is optional and is read
     * independently, so a partial address keeps defaults for the parts that are missing.
     */
    private static List<Contact.Address> jsonToAddresses(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return null;
        }

        List<Contact.Address> addresses = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            Contact.Address address = new Contact.Address();
            address.mimeType = StructuredPostal.CONTENT_ITEM_TYPE;

            readLabelFields(jsonObject, address);

            if (jsonObject.has("Street")) {
                address.street = jsonObject.getString("Street");
            }

            if (jsonObject.has("Pobox")) {
                address.poBox = jsonObject.getString("Pobox");
            }

            if (jsonObject.has("Neighborhood")) {
                address.neighborhood = jsonObject.getString("Neighborhood");
            }

            if (jsonObject.has("City")) {
                address.city = jsonObject.getString("City");
            }

            if (jsonObject.has("Region")) {
                address.region = jsonObject.getString("Region");
            }

            if (jsonObject.has("Country")) {
                address.country = jsonObject.getString("Country");
            }

            if (jsonObject.has("PostCode")) {
                address.postCode = jsonObject.getString("PostCode");
            }

            // OPERATION_TYPE
            if (jsonObject.has("Operator")) {
                address.extra = jsonObject.getString("Operator");
            }

            addresses.add(address);
        }

        return addresses;
    }

    /**
     * Each element becomes an organization row, with Job read back into jobTitle to mirror
     * organizationsToJsonArray.
     */
    private static List<Contact.Organization> jsonToOrganizations(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return null;
        }

        List<Contact.Organization> organizations = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            Contact.Organization organization = new Contact.Organization();
            organization.mimeType = Organization.CONTENT_ITEM_TYPE;

            readLabelFields(jsonObject, organization);

            if (jsonObject.has("Company")) {
                organization.company = jsonObject.getString("Company");
            }
            if (jsonObject.has("Department")) {
                organization.department = jsonObject.getString("Department");
            }
            if (jsonObject.has("Job")) {
                organization.jobTitle = jsonObject.getString("Job");
            }
            // OPERATION_TYPE
            if (jsonObject.has("Operator")) {
                organization.extra = jsonObject.getString("Operator");
            }

            organizations.add(organization);
        }

        return organizations;
    }

    /**
     * Notes skip readLabelFields. Only ID and Content are read, and Content goes back into value,
     * so a Type or Label key on a note is ignored.
     */
    private static List<Contact.DataRow> jsonToNotes(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return null;
        }

        List<Contact.DataRow> notes = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            Contact.DataRow note = new Contact.DataRow();
            note.mimeType = CommonDataKinds.Note.CONTENT_ITEM_TYPE;

            if (jsonObject.has("ID")) {
                note.rowId = jsonObject.getString("ID");
            }
            if (jsonObject.has("Content")) {
                note.value = jsonObject.getString("Content");
            }
            // OPERATION_TYPE
            if (jsonObject.has("Operator")) {
                note.extra = jsonObject.getString("Operator");
            }

            notes.add(note);
        }

        return notes;
    }

    /**
     * Each element becomes a website row, with the address read from Url.
     */
    private static List<Contact.Website> jsonToWebsites(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return null;
        }

        List<Contact.Website> websites = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            Contact.Website website = new Contact.Website();
            website.mimeType = CommonDataKinds.Website.CONTENT_ITEM_TYPE;

            readLabelFields(jsonObject, website);

            if (jsonObject.has("Url")) {
                website.url = jsonObject.getString("Url");
            }
            // OPERATION_TYPE
            if (jsonObject.has("Operator")) {
                website.extra = jsonObject.getString("Operator");
            }

            websites.add(website);
        }

        return websites;
    }

    /**
     * Each element becomes an event row. StartDate is kept as a string here and is not parsed or
     * checked.
     */
    private static List<Contact.Event> jsonToEvents(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return null;
        }

        List<Contact.Event> events = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            Contact.Event event = new Contact.Event();
            event.mimeType = CommonDataKinds.Event.CONTENT_ITEM_TYPE;

            readLabelFields(jsonObject, event);

            if (jsonObject.has("StartDate")) {
                event.startDate = jsonObject.getString("StartDate");
            }
            // OPERATION_TYPE
            if (jsonObject.has("Operator")) {
                event.extra = jsonObject.getString("Operator");
            }

            events.add(event);
        }

        return events;
    }

    /**
     * Each element becomes a relation row, with the related name read from Name.
     */
    private static List<Contact.Relation> jsonToRelations(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return null;
        }

        List<Contact.Relation> relations = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            Contact.Relation relation = new Contact.Relation();
            relation.mimeType = CommonDataKinds.Relation.CONTENT_ITEM_TYPE;

            readLabelFields(jsonObject, relation);

            if (jsonObject.has("Name")) {
                relation.name = jsonObject.getString("Name");
            }

            // OPERATION_TYPE
            if (jsonObject.has("Operator")) {
                relation.extra = jsonObject.getString("Operator");
            }

            relations.add(relation);
        }

        return relations;
    }
}
