package com.pelnemex.host;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Telephony.Sms;

import java.util.Arrays;
import java.util.List;

/**
 * Host side, not the app: stand-in for the phone's message store (authorities "sms" and "mms-sms"),
 * which Robolectric lacks. One SQLite table of text messages, seen whole (content://sms/) or by box
 * (inbox, sent, draft, outbox, failed, queued: types 1 to 6), and the conversations
 * (content://mms-sms/conversations) made from it. As the platform's provider does, an insert without a
 * thread is put in its address's thread, without a date is dated now, into a box gets that box's type,
 * and is answered (and announced) as content://sms/ID.
 */
public class SmsProvider extends SqlProvider {
    private static final List<String> BOXES = Arrays.asList("", "inbox", "sent", "draft", "outbox", "failed", "queued");

    public SmsProvider() {
        super("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT, body TEXT,"
                        + " date INTEGER, type INTEGER, read INTEGER DEFAULT 0)",
                "CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)");
    }

    @Override
    String[] target(Uri uri) {
        List<String> parts = uri.getPathSegments();
        if ("mms-sms".equals(uri.getAuthority())) {
            if (parts.isEmpty() || !parts.get(0).equals("conversations")) {
                throw new IllegalArgumentException("Unknown uri " + uri);
            }
            String table = "(SELECT thread_id AS _id, MAX(date) AS date, COUNT(*) AS message_count,"
                    + " (SELECT body FROM sms AS last WHERE last.thread_id=sms.thread_id ORDER BY date DESC LIMIT 1) AS snippet"
                    + " FROM sms GROUP BY thread_id)";
            return new String[]{table, null, parts.size() > 1 ? parts.get(1) : null};
        }
        int box = parts.isEmpty() ? 0 : BOXES.indexOf(parts.get(0));
        if (box > 0) {
            return new String[]{"sms", "type=" + box, parts.size() > 1 ? parts.get(1) : null};
        }
        return new String[]{"sms", null, parts.isEmpty() ? null : parts.get(0)};
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        int box = uri.getPathSegments().isEmpty() ? 0 : BOXES.indexOf(uri.getPathSegments().get(0));
        if (box > 0) {
            row.put(Sms.TYPE, box);
        } else if (!row.containsKey(Sms.TYPE)) {
            row.put(Sms.TYPE, Sms.MESSAGE_TYPE_INBOX);
        }
        if (!row.containsKey(Sms.DATE)) {
            row.put(Sms.DATE, System.currentTimeMillis());
        }
        String address = row.getAsString(Sms.ADDRESS);
        if (row.getAsLong(Sms.THREAD_ID) == null && address != null) {
            row.put(Sms.THREAD_ID, thread(address));
        }
        return super.insert(Sms.CONTENT_URI, row);
    }

    /** The thread of an address, made when it has none yet. */
    private long thread(String address) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Addresses match only as exact strings here; the platform matches one phone number
        // written in different forms.
        try (Cursor cursor = db.rawQuery("SELECT _id FROM threads WHERE address=?", new String[]{address})) {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        ContentValues thread = new ContentValues();
        thread.put("address", address);
        return db.insert("threads", null, thread);
    }
}
