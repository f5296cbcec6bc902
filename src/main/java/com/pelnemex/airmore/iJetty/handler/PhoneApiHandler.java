/*
 * Static HTTP handlers for the phone's contacts, contact groups, calls and SMS. Most handlers read
 * the body with UploadHandler.readRequestBody and parse it as a JSON array or object. They then
 * run each entry against a store such as ContactGroupDao, ContactsStore or SmsDao, and answer
 * through HttpFileResponder.sendText. Batch handlers answer with only the entries that took
 * effect, so the client can tell which items succeeded. A JSONException is printed and swallowed,
 * so a body that does not parse leaves these methods without sending any answer text.
 */
package com.pelnemex.airmore.iJetty.handler;

import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.pelnemex.airmore.AppEnvironment;
import com.pelnemex.airmore.device.DeviceInfo;
import com.pelnemex.airmore.iJetty.contacts.CallLogJson;
import com.pelnemex.airmore.iJetty.contacts.ContactJsonCodec;
import com.pelnemex.airmore.iJetty.contacts.MessageJson;
import com.pelnemex.airmore.receiver.SmsBroadcastReceiver;
import com.pelnemex.airmore.storage.ContentKeyUtil;
import com.pelnemex.text.StringUtils;
import com.app.data.access.provider.ContactGroupDao;
import com.app.data.access.provider.ContactsStore;
import com.app.data.access.provider.SmsDao;
import com.velraria.data.model.Contact;
import com.velraria.data.model.GroupInfo;
import com.velraria.data.model.SmsMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneApiHandler {

    /**
     * Answers with the JSON built by ContactJsonCodec.accountsToJson; the request itself is not
     * read.
     */
    public static void getDeviceInfo(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            String results = ContactJsonCodec.accountsToJson();
            HttpFileResponder.sendText(response, results);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates one group per body entry that has GroupName, then reloads it by the returned Uri so
     * the answer shows the stored row rather than the request. Entries without GroupName, or whose
     * reloaded group encodes to null, are left out, e.g. [{"GroupName":"A"},{}] creates one group
     * and answers with one object.
     */
    public static void queryGroupsByName(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            JSONArray jsonArray = new JSONArray();
            String requestBody = UploadHandler.readRequestBody(request);
            JSONArray bodyJsonArray = new JSONArray(requestBody);
            ContactGroupDao contactGroupStore = new ContactGroupDao(AppEnvironment.getContext());
            for (int i = 0; i < bodyJsonArray.length(); i++) {
                JSONObject jsonObj = bodyJsonArray.getJSONObject(i);
                if (jsonObj.has("GroupName")) {
                    GroupInfo groupInfo = new GroupInfo();
                    groupInfo.title = jsonObj.getString("GroupName");
                    Uri groupUri = contactGroupStore.insert(groupInfo);
                    groupInfo = contactGroupStore.findByUri(groupUri);
                    JSONObject jsonObject1 = ContactJsonCodec.accountToJson(groupInfo);
                    if (jsonObject1 != null) {
                        jsonArray.put(jsonObject1);
                    }
                }
            }
            String results = jsonArray.toString();
            HttpFileResponder.sendText(response, results);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames groups: each entry needs both ID and GroupName, and an ID that StringUtils.isNumeric
     * rejects is skipped rather than ending the batch. Only entries whose update touched at least
     * one row are echoed, built from the request values and not reloaded.
     */
    public static void queryGroupByIdAndName(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            JSONArray jsonArray = new JSONArray();
            String requestBody = UploadHandler.readRequestBody(request);
            JSONArray bodyJsonArray = new JSONArray(requestBody);
            ContactGroupDao contactGroupStore = new ContactGroupDao(AppEnvironment.getContext());
            for (int i = 0; i < bodyJsonArray.length(); i++) {
                JSONObject jsonObj = bodyJsonArray.getJSONObject(i);
                if (jsonObj.has("ID") && jsonObj.has("GroupName")) {
                    GroupInfo groupInfo = new GroupInfo();
                    String s = jsonObj.getString("ID");
                    if (!StringUtils.isNumeric(s)) {
                        continue;
                    }
                    groupInfo.groupId = Long.valueOf(s);
                    groupInfo.title = jsonObj.getString("GroupName");
                    if (contactGroupStore.updateGroup(groupInfo) > 0) {
                        jsonArray.put(ContactJsonCodec.accountToJson(groupInfo));
                    }
                }
            }
            String results = jsonArray.toString();
            HttpFileResponder.sendText(response, results);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes groups by ID and echoes each request entry whose delete removed at least one row.
     * getLong throws on an ID that is not a number, which ends the whole request through the
     * JSONException path with nothing sent.
     */
    public static void deleteGroups(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            JSONArray jsonArray = new JSONArray();
            String requestBody = UploadHandler.readRequestBody(request);
            JSONArray bodyJsonArray = new JSONArray(requestBody);
            ContactGroupDao contactGroupStore = new ContactGroupDao(AppEnvironment.getContext());
            for (int i = 0; i < bodyJsonArray.length(); i++) {
                JSONObject jsonObj = bodyJsonArray.getJSONObject(i);
                if (jsonObj.has("ID")) {
                    GroupInfo groupInfo = new GroupInfo();
                    groupInfo.groupId = jsonObj.getLong("ID");
                    if (contactGroupStore.deleteGroup(groupInfo) > 0) {
                        jsonArray.put(jsonObj);
                    }
                }
            }
            String results = jsonArray.toString();
            HttpFileResponder.sendText(response, results);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers with every contact as encoded by ContactJsonCodec.contactsToJson; the request body
     * is not read.
     */
    public static void getContactSummary(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            String results = ContactJsonCodec.contactsToJson();
            HttpFileResponder.sendText(response, results);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts each decoded contact and answers with the contacts reloaded by their new ids, so the
     * answer shows what the store holds. If jsonToContacts returns null, the answer is "[]".
     */
    public static void saveContacts(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            JSONArray jsonArray = new JSONArray();
            String requestBody = UploadHandler.readRequestBody(request);
            JSONArray bodyJsonArray = new JSONArray(requestBody);
            List<Contact> contactList = ContactJsonCodec.jsonToContacts(bodyJsonArray);
            if (contactList != null) {
                ContactsStore contactsStore = new ContactsStore(AppEnvironment.getContext());
                List<String> id = new ArrayList<>();
                for (Contact contact : contactList) {
                    // A photo object that carries no photoData is dropped before the insert.
                    if (contact.photo != null && contact.photo.photoData == null) {
                        contact.photo = null;
                    }
                    Uri contactUri = contactsStore.insert2(contact);
                    if (contactUri != null) {
                        // ContentUris.parseId takes the trailing number of the Uri; an insert that
                        // returns null adds no id.
                        id.add("" + ContentUris.parseId(contactUri));
                    }
                }
                List<Contact> contacts = contactsStore.loadByIds(id.toArray(new String[id.size()]));
                jsonArray = ContactJsonCodec.contactsToJsonArray(contacts);
            }
            String results = jsonArray.toString();
            HttpFileResponder.sendText(response, results);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes each decoded contact to ContactsStore.updateContact. Those for which it reports more
     * than zero rows are reloaded by rawContactId, and the answer is that list; null from
     * jsonToContacts gives "[]".
     */
    public static void deleteContacts(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            JSONArray jsonArray = new JSONArray();
            String requestBody = UploadHandler.readRequestBody(request);
            JSONArray bodyJsonArray = new JSONArray(requestBody);
            List<Contact> contactList = ContactJsonCodec.jsonToContacts(bodyJsonArray);
            if (contactList != null) {
                ContactsStore contactsStore = new ContactsStore(AppEnvironment.getContext());
                List<String> id = new ArrayList<>();
                for (Contact contact : contactList) {
                    int i = contactsStore.updateContact(contact);
                    if (i > 0) {
                        id.add(contact.rawContactId);
                    }
                }
                List<Contact> contacts = contactsStore.loadByIds(id.toArray(new String[id.size()]));
                jsonArray = ContactJsonCodec.contactsToJsonArray(contacts);
            }
            String results = jsonArray.toString();
            HttpFileResponder.sendText(response, results);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes contacts named by RawContactId and echoes each request entry whose delete removed at
     * least one row; entries without that key are skipped.
     */
    public static void deleteRawContacts(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            JSONArray jsonArray = new JSONArray();
            String requestBody = UploadHandler.readRequestBody(request);
            JSONArray bodyJsonArray = new JSONArray(requestBody);
            ContactsStore contactsStore = new ContactsStore(AppEnvironment.getContext());
            for (int i = 0; i < bodyJsonArray.length(); i++) {
                JSONObject jsonObj = bodyJsonArray.getJSONObject(i);
                if (jsonObj.has("RawContactId")) {
                    Contact contact = new Contact();
                    contact.rawContactId = jsonObj.getString("RawContactId");
                    int deleteResults = contactsStore.deleteContact(contact);
                    if (deleteResults > 0) {
                        jsonArray.put(jsonObj);
                    }
                }
            }
            String results = jsonArray.toString();
            HttpFileResponder.sendText(response, results);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers "true" once an ACTION_CALL intent for a non-empty Phone value has been started,
     * "false" otherwise; "true" means the dial request was issued, not that a call connected.
     */
    public static void callPhone(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            String requestBody = UploadHandler.readRequestBody(request);
            JSONObject bodyJsonObj = new JSONObject(requestBody);
            String results = "false";

            if (bodyJsonObj.has("Phone")) {
                String number = bodyJsonObj.getString("Phone");
                if (!TextUtils.isEmpty(number)) {
                    results = "true";
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                    // Starting an activity from a context that is not an Activity, such as the
                    // application context, requires FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppEnvironment.getContext().startActivity(intent);
                }
            }

            HttpFileResponder.sendText(response, results);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty body lists every conversation; otherwise Start and Limit are passed for paging,
     * each 0 through optInt when missing, e.g. {"Limit":20} passes Start 0 and Limit 20.
     */
    public static void getMessages(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            String requestBody = UploadHandler.readRequestBody(request);
            String results;

            if (TextUtils.isEmpty(requestBody)) {
                results = MessageJson.getConversations();
            } else {
                JSONObject js = new JSONObject(requestBody);
                int start = js.optInt("Start");
                int limit = js.optInt("Limit");
                results = MessageJson.getConversationsPage(start, limit);
            }
            HttpFileResponder.sendText(response, results);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the messages of the conversation named by ID. An ID that MessageJson.splitId breaks
     * into two parts contributes only its first part; otherwise the raw ID is used. Paging applies
     * only when both Start and Limit are present, and a body without ID sends null text.
     */
    public static void getMessageThread(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            String requestBody = UploadHandler.readRequestBody(request);
            JSONObject bodyJsonObj = new JSONObject(requestBody);
            String json = null;
            if (bodyJsonObj.has("ID")) {
                String number = bodyJsonObj.getString("ID");
                String[] s = MessageJson.splitId(number);
                if (s != null && s.length == 2) {
                    number = s[0];
                }
                if (bodyJsonObj.has("Start") && bodyJsonObj.has("Limit")) {
                    int start = bodyJsonObj.optInt("Start");
                    int limit = bodyJsonObj.optInt("Limit");
                    json = MessageJson.getThreadMessagesPage(number, start, limit);
                } else {
                    json = MessageJson.getThreadMessages(number);
                }
            }
            HttpFileResponder.sendText(response, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes single messages: each ID is split by MessageJson.splitId and its second part is
     * stored at the entry's own index, so slots for skipped entries stay null in the array passed
     * to deleteById.
     */
    public static void deleteMessages(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            String json;
            String requestBody = UploadHandler.readRequestBody(request);
            JSONArray bodyJsonArray = new JSONArray(requestBody);
            SmsDao smsDao = new SmsDao(AppEnvironment.getContext());
            String[] SmsThreadId = new String[bodyJsonArray.length()];
            String[] SmsId;
            JSONArray ja = new JSONArray();
            for (int i = 0; i < bodyJsonArray.length(); i++) {
                JSONObject jsonObj = bodyJsonArray.getJSONObject(i);
                if (jsonObj.has("ID")) {
                    String s = jsonObj.getString("ID");
                    SmsId = MessageJson.splitId(s);
                    if (SmsId != null && SmsId.length == 2) {
                        SmsThreadId[i] = SmsId[1];
                        ja.put(jsonObj);
                    }
                }
            }
            // The echo is all or nothing: if any row was deleted, every accepted entry is
            // returned, otherwise "[]", so it does not show which entries matched.
            int n = smsDao.deleteById(SmsThreadId);
            if (n > 0) {
                json = ja.toString();
            } else {
                json = "[]";
            }
            HttpFileResponder.sendText(response, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes whole conversations, like deleteMessages, but reads ThreadID, keeps the first split
     * part and passes the array to deleteByThread.
     */
    public static void deleteThreads(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            String json;
            String requestBody = UploadHandler.readRequestBody(request);
            JSONArray bodyJsonArray = new JSONArray(requestBody);
            SmsDao smsDao = new SmsDao(AppEnvironment.getContext());
            String[] SmsThreadId = new String[bodyJsonArray.length()];
            String[] SmsId;
            JSONArray ja = new JSONArray();
            for (int i = 0; i < bodyJsonArray.length(); i++) {
                JSONObject jsonObj = bodyJsonArray.getJSONObject(i);
                if (jsonObj.has("ThreadID")) {
                    String s = jsonObj.getString("ThreadID");
                    SmsId = MessageJson.splitId(s);
                    if (SmsId != null && SmsId.length == 2) {
                        SmsThreadId[i] = SmsId[0];
                        ja.put(jsonObj);
                    }
                }

            }
            int n = smsDao.deleteByThread(SmsThreadId);

            if (n > 0) {
                json = ja.toString();
            } else {
                json = "[]";
            }
            HttpFileResponder.sendText(response, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues SMS sends for a JSON array of Phone, Content and UniqueID entries. It answers "0"
     * when DeviceInfo.isSimReady is false or no entry has all three values non-empty. It answers
     * "2" once at least one message was handed to SmsManager; the outcome arrives later as
     * SENT_SMS_ACTION and DELIVERED_SMS_ACTION broadcasts.
     */
    public static void sendSms(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            if (!DeviceInfo.isSimReady()) {
                HttpFileResponder.sendText(response, "0");
                return;
            }
            String requestBody = UploadHandler.readRequestBody(request);
            JSONArray jsonArray = new JSONArray(requestBody);
            // Keyed by the entry's index, so duplicate entries are still sent separately; as a
            // HashMap it does not keep request order when sending.
            Map<String, SmsBroadcastReceiver.SentSmsRecord> sentMap = new HashMap<>();
            String phoneNumber = null;
            String content = null;
            String uniqueId = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject bodyJsonObj = jsonArray.getJSONObject(i);

                if (bodyJsonObj.has("Phone")) {
                    phoneNumber = bodyJsonObj.getString("Phone");
                } else {
                    phoneNumber = null;
                }

                if (bodyJsonObj.has("Content")) {
                    content = bodyJsonObj.getString("Content");
                } else {
                    content = null;
                }

                if (bodyJsonObj.has("UniqueID")) {
                    uniqueId = bodyJsonObj.getString("UniqueID");
                } else {
                    uniqueId = null;
                }

                // An entry missing any of the three values, or with one empty, is skipped without
                // affecting the others.
                if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(uniqueId)) {
                    SmsBroadcastReceiver.SentSmsRecord smsRecord = new SmsBroadcastReceiver.SentSmsRecord();
                    smsRecord.uniqueId = uniqueId;
                    smsRecord.number = phoneNumber;
                    smsRecord.content = content;
                    // contentKey is derived from the content by ContentKeyUtil.toKey; it is kept
                    // on the record but not put into the intents.
                    smsRecord.contentKey = ContentKeyUtil.toKey(content);
                    sentMap.put(String.valueOf(i), smsRecord);
                }
            }
            SmsManager smsManager = SmsManager.getDefault();
            ArrayList<PendingIntent> sentIntentList = null;
            ArrayList<PendingIntent> deliveredIntentList = null;
            // Each message gets its own request code, starting at 1. Otherwise PendingIntents that
            // differ only in extras would be the same one, and FLAG_UPDATE_CURRENT would overwrite
            // the earlier message's extras.
            int reqCode = 0;
            for (Map.Entry<String, SmsBroadcastReceiver.SentSmsRecord> entry : sentMap.entrySet()) {
                reqCode++;
                String number = entry.getValue().number;
                SmsBroadcastReceiver.SentSmsRecord smsRecord = entry.getValue();
                // sendTime is taken just before queuing and travels with UniqueID, Number and
                // Content in both the sent and the delivered intent.
                smsRecord.sendTime = System.currentTimeMillis();

                Intent sentIntent = new Intent("com.pelnemex.airmore.SENT_SMS_ACTION");
                // The package makes the broadcast explicit, so the manifest's SmsBroadcastReceiver
                // gets it on Android 8 and later.
                sentIntent.setPackage(AppEnvironment.getContext().getPackageName());
                sentIntent.putExtra("UniqueID", smsRecord.uniqueId);
                sentIntent.putExtra("Number", smsRecord.number);
                sentIntent.putExtra("Content", smsRecord.content);
                sentIntent.putExtra("SendTime", smsRecord.sendTime);
                // Android 12 and later require a mutability flag; the intents are complete before
                // wrapping, so they are made immutable.
                PendingIntent sentPi = PendingIntent.getBroadcast(AppEnvironment.getContext(), reqCode, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                Intent deliveredIntent = new Intent("com.pelnemex.airmore.DELIVERED_SMS_ACTION");
                deliveredIntent.setPackage(AppEnvironment.getContext().getPackageName());
                deliveredIntent.putExtra("UniqueID", smsRecord.uniqueId);
                deliveredIntent.putExtra("Number", smsRecord.number);
                deliveredIntent.putExtra("Content", smsRecord.content);
                deliveredIntent.putExtra("SendTime", smsRecord.sendTime);
                PendingIntent deliveredPi = PendingIntent.getBroadcast(AppEnvironment.getContext(), reqCode, deliveredIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                // divideMessage splits content too long for one SMS; for several parts the
                // multipart call gets lists holding the single sent intent and the single
                // delivered intent.
                ArrayList<String> divideList = smsManager.divideMessage(smsRecord.content);
                int length = divideList.size();
                if (length > 1) {
                    sentIntentList = new ArrayList<>();
                    deliveredIntentList = new ArrayList<>();
                    sentIntentList.add(sentPi);
                    deliveredIntentList.add(deliveredPi);
                    smsManager.sendMultipartTextMessage(number, null, divideList, sentIntentList, deliveredIntentList);
                } else {
                    smsManager.sendTextMessage(number, null, smsRecord.content, sentPi, deliveredPi);
                }
            }

            String results = sentMap.size() > 0 ? "2" : "0";
            HttpFileResponder.sendText(response, results);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a message in memory with fixed content and number, the current time and type 1. It
     * fills the display name through SmsDao.resolveDisplayName and answers with its JSON; this
     * method does not send it. The body must still parse as a JSON object, or the request ends
     * with no answer.
     */
    public static void sendTestSms(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            String requestBody = UploadHandler.readRequestBody(request);

            JSONObject bodyJsonObj = new JSONObject(requestBody);

            SmsDao smsStore = new SmsDao(AppEnvironment.getContext());

            SmsMessage smsMsg = new SmsMessage();
            smsMsg.content = "test content";
            smsMsg.phoneNumber = "+10086";
            smsMsg.date = System.currentTimeMillis();
            smsMsg.type = 1;

            smsStore.resolveDisplayName(smsMsg);
            JSONObject jsonObject = MessageJson.toJsonObject(smsMsg);
            HttpFileResponder.sendText(response, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Answers with the call log JSON from CallLogJson.getCallLogsJson; the request is not read.
     */
    public static void getStorageInfo(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            String json = CallLogJson.getCallLogsJson();
            HttpFileResponder.sendText(response, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the body as a JSON object without using it, then sends null text; a body that does
     * not parse ends the request with no answer.
     */
    public static void ignoreRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            String requestBody = UploadHandler.readRequestBody(request);
            JSONObject bodyJsonObj = new JSONObject(requestBody);
            HttpFileResponder.sendText(response, (String) null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
