/*
 * Turns SMS data read through SmsDao into JSON strings for the web client. Conversation listings
 * serialize each thread's last message with toJsonObject and add the thread's message count as
 * "Count". Thread listings pass the thread's messages through filterMessages and then toJsonArray.
 * buildId and splitId build and take apart the composite "ID" that each message object carries, so
 * a client can send that value back to name one message.
 */
package com.pelnemex.airmore.iJetty.contacts;

import android.text.TextUtils;

import com.pelnemex.common.date.DateUtils;
import com.pelnemex.airmore.AppEnvironment;
import com.app.data.access.provider.SmsDao;
import com.velraria.data.model.SmsMessage;
import com.velraria.data.model.SmsThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageJson {

    public static String getConversations() throws JSONException {
        List<SmsThread> items = new SmsDao(AppEnvironment.getContext())
                .listThreads();

        JSONArray array = new JSONArray();
        // A null list from the DAO yields "[]"; threads whose lastMessage is null are skipped
        // because toJsonObject returns null for them.
        if (items != null) {
            for (SmsThread item : items) {
                JSONObject object = toJsonObject(item.lastMessage);
                if (object != null) {
                    object.put("Count", item.count);
                    array.put(object);
                }
            }
        }

        return array.toString();
    }

    /**
     * Same as getConversations but over one page of threads; page and size are passed to the DAO
     * unchanged.
     */
    public static String getConversationsPage(int page, int size) throws JSONException {
        List<SmsThread> items = new SmsDao(AppEnvironment.getContext())
                .listThreadsPage(page, size);

        JSONArray array = new JSONArray();
        if (items != null) {
            for (SmsThread item : items) {
                JSONObject object = toJsonObject(item.lastMessage);
                if (object != null) {
                    object.put("Count", item.count);
                    array.put(object);
                }
            }
        }

        return array.toString();
    }


    public static String getThreadMessages(String threadId) throws JSONException {
        List<SmsMessage> items = new SmsDao(AppEnvironment.getContext()).listByThread(threadId);
        // filterMessages returns null for an empty thread, which toJsonArray turns into an empty
        // array, so the result is "[]" rather than an error.
        JSONArray array = toJsonArray(filterMessages(items));
        return array.toString();
    }

    public static String getThreadMessagesPage(String threadId, int page, int size) throws JSONException {
        List<SmsMessage> items = new SmsDao(AppEnvironment.getContext()).listByThreadPage(threadId, page, size);
        JSONArray array = toJsonArray(filterMessages(items));
        return array.toString();
    }

    // Keeps only messages of type 1, 2 or 5; returns null for a null or empty input
    private static List<SmsMessage> filterMessages(List<SmsMessage> items) {
        List<SmsMessage> list = null;
        if (items != null && items.size() != 0) {
            list = new ArrayList<SmsMessage>();
            for (SmsMessage item : items) {
                if (item.type == 1 || item.type == 2 || item.type == 5) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public static JSONArray toJsonArray(List<SmsMessage> items) throws JSONException {
        JSONArray array = new JSONArray();
        if (items != null) {
            for (SmsMessage item : items) {
                JSONObject object = toJsonObject(item);
                if (object != null) {
                    array.put(object);
                }
            }
        }

        return array;
    }


    public static JSONObject toJsonObject(SmsMessage item) throws JSONException {
        if (item == null) {
            return null;
        }

        // Joins thread and message id, e.g. thread "12" and message 345 give "12_345"; appending
        // "" turns the message id into text whatever its type.
        String id = buildId(item.threadId, item.messageId + "");

        JSONObject object = new JSONObject();
        object.put("ID", id);
        object.put("ShowName", item.displayName);
        object.put("Phone", item.phoneNumber);
        object.put("Content", item.content);
        object.put("Date", DateUtils.formatDate(item.date));
        // Raw numeric type, the same value that filterMessages checks.
        object.put("MsgType", item.type);
        object.put("Read", item.read);
        return object;
    }


    public static String buildId(String threadId, String messageId) {
        // A null threadId becomes the text "null", e.g. "null_7".
        return (threadId + "_" + messageId);
    }

    public static String[] splitId(String id) {
        // Inverse of buildId: "12_345" splits to ["12", "345"]. A null or empty id gives null, and
        // a part that itself contains "_" yields more than two elements.
        return TextUtils.isEmpty(id) ? null : id.split("_");
    }

}
