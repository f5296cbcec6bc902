/*
 * Reads and deletes SMS messages and groups them into conversation threads, mapping rows to
 * SmsMessage and SmsThread. The constructor points the base provider at the SMS table and loads a
 * phone-to-name map once. toMessage uses that map through resolveDisplayName to label each message
 * it builds. Thread listing first tries a single grouped query on the SMS table; if that query
 * throws, it falls back to the conversations URI and runs one message query per thread. Message
 * lists are paged by appending limit and offset to the sort order.
 */
package com.app.data.access.provider;

import android.text.TextUtils;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony.Sms;
import android.util.Log;

import com.velraria.data.model.SmsMessage;
import com.velraria.data.model.SmsThread;
import com.app.data.util.NumberFormatter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmsDao extends BaseProvider {


    private static final Uri threadsUri = Uri.parse("content://mms-sms/conversations?simple=true");
    private static final Uri smsUri = Uri.parse("content://sms/");

    private static final String[] projection = new String[]{
            Sms._ID, Sms.ADDRESS, Sms.BODY, Sms.DATE, Sms.TYPE, Sms.READ, Sms.THREAD_ID};

    /**
     * Maps phone numbers to contact names and is loaded once in the constructor. It is null when
     * loading failed, and display names then fall back to the raw number.
     */
    private Map<String, String> contactNames;

    @Override
    public ContentValues toValues(Object object) {
        return buildValues((SmsMessage) object);
    }

    @Override
    public Object fromCursor(Cursor cursor) {
        return toMessage(cursor);
    }

    public SmsDao(Context context) {
        super(context);
        setUri(smsUri);
        ContactsStore cs = new ContactsStore(context);
        // Any failure while loading names is caught, so the DAO is still built and only contact
        // names are missing.
        try {
            this.contactNames = cs.getPhoneToNameMap(true);
        } catch (Exception e) {
            e.printStackTrace();
            this.contactNames = null;
        }
    }

    public int deleteById(String[] messageIds) {// secure
        if (messageIds == null || messageIds.length == 0) return 0;
        ContentResolver resolver = context.getContentResolver();
        // Uses one '?' per id and passes the ids as selection arguments, so the placeholder count
        // matches the array; e.g. three ids give _id IN(?,?,?).
        String where = Sms._ID + SqlInClause.placeholderClause(messageIds);
        return resolver.delete(contentUri, where, messageIds);
    }

    public int deleteByThread(String[] threadIds) {// secure
        if (threadIds == null || threadIds.length == 0) return 0;
        ContentResolver resolver = context.getContentResolver();
        String where = Sms.THREAD_ID + SqlInClause.placeholderClause(threadIds);
        return resolver.delete(contentUri, where, threadIds);
    }

    public List<SmsThread> listThreads() {
        return listThreadsPage(-1, -1);
    }

    /**
     * Limits threads to inbox, sent and failed messages. Drafts, outbox and queued messages
     * neither count toward a thread nor become its last message.
     */
    public List<SmsThread> listThreadsPage(int offset, int limit) {

        return listThreadsByType(new int[]{Sms.MESSAGE_TYPE_INBOX,
                Sms.MESSAGE_TYPE_SENT,
                Sms.MESSAGE_TYPE_FAILED}, offset, limit);
    }

    /**
     * $查询type中指定的短信箱中的短信
     *
     * @param type type:
     *               <li>MESSAGE_TYPE_INBOX: inbox</li>
     *               <li>MESSAGE_TYPE_SENT: sent message</li>
     *               <li>MESSAGE_TYPE_OUTBOX: outbox</li>
     *               <li>MESSAGE_TYPE_DRAFT: draft</li>
     *               <li>MESSAGE_TYPE_FAILED: failed messages</li>
     *               <li>MESSAGE_TYPE_QUEUED: messages to be send</li>
     */
    public List<SmsThread> listThreadsByType(int[] type, int offset, int limit) {

        List<SmsThread> sessions;

        // The grouped query is tried first. Only a SQLException, which queryThreadsByType raises
        // for any query failure, triggers the slower per-thread fallback.
        try {
            sessions = queryThreadsByType(type, offset, limit);
        } catch (SQLException e) {
            Log.e("SmsDaoImpl", "getSmsSessionByType1 exception : " + e.getMessage());
            sessions = queryConversations(type, offset, limit);
        }

        return sessions;
    }

    private List<SmsThread> queryThreadsByType(int[] type, int offset, int limit) throws SQLException {

        String[] cols = new String[]{
                Sms.THREAD_ID, "COUNT(" + Sms.DATE + ") AS " + "total", "MAX(" + Sms.DATE + ")"
                , Sms._ID, Sms.ADDRESS, Sms.BODY, Sms.DATE, Sms.TYPE, Sms.READ};

        // Produces text such as ' type IN(1,2) ) GROUP BY (thread_id', which relies on the
        // provider wrapping the selection in parentheses so that GROUP BY lands outside the WHERE.
        // A null or empty type array means all six listed boxes.
        String whereClause = " " + Sms.TYPE + " " + (type == null || type.length == 0 ?
                SqlInClause.literalClause(new int[]{Sms.MESSAGE_TYPE_INBOX,
                        Sms.MESSAGE_TYPE_SENT,
                        Sms.MESSAGE_TYPE_DRAFT,
                        Sms.MESSAGE_TYPE_OUTBOX,
                        Sms.MESSAGE_TYPE_FAILED,
                        Sms.MESSAGE_TYPE_QUEUED}) :
                SqlInClause.literalClause(type))
                + " ) GROUP BY ("
                + Sms.THREAD_ID;

        // Threads are ordered by their newest message. Paging is appended only when offset is 0 or
        // more and limit is positive.
        String sortOder = "MAX(" + Sms.DATE + ")" + " DESC ";
        if (offset >= 0 && limit > 0) {
            sortOder = sortOder + " limit " + limit + " offset " + offset;
        }

        Cursor c = null;
        try {
            // Any error from the query, such as the provider rejecting the GROUP BY text, is
            // rethrown as SQLException so that listThreadsByType switches to the fallback.
            c = queryCursor(contentUri, cols, whereClause, null, sortOder);
        } catch (Exception e) {
            closeCursor(c);
            throw new SQLException("sms thread query sql illegal:" + e.getMessage());
        }

        if (c == null) return null;

        List<SmsThread> sessions = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                SmsThread SmsThread = new SmsThread();
                SmsThread.threadId = c.getString(c.getColumnIndex(Sms.THREAD_ID));
                // total is the COUNT alias from cols and holds the number of matching messages in
                // the thread.
                SmsThread.count = c.getInt(c.getColumnIndex("total"));
                // With the single MAX(date) aggregate, SQLite takes the message fields from the
                // row holding the newest date in the group.
                SmsThread.lastMessage = toMessage(c);
                sessions.add(SmsThread);
            } while (c.moveToNext());
        }
        closeCursor(c);
        return sessions;
    }

    private List<SmsThread> queryConversations(int[] type, int offset, int limit) {

        // Reads thread ids from the conversations URI and skips empty threads. Here the caller's
        // paging applies to threads, not to messages.
        String whereClause1 = "message_count" + " <> " + 0;
        String sortOrder = "date" + " DESC";
        if (offset >= 0 && limit > 0) {
            sortOrder = sortOrder + " limit " + limit + " offset " + offset;
        }

        Cursor c = queryCursor(threadsUri,
                new String[]{Sms._ID, "message_count", "snippet"}, whereClause1, null, sortOrder);

        if (c == null) return null;
        List<SmsThread> sessions = new ArrayList<>();
        if (c.moveToFirst()) {

            // Built once per call. Each thread id is bound to the '?', while the type list is
            // inlined as integer literals.
            String whereClause2 = Sms.THREAD_ID + " = ?"
                    + " AND " + Sms.TYPE + " " +
                    (type == null || type.length == 0 ?
                            SqlInClause.literalClause(new int[]{
                                    Sms.MESSAGE_TYPE_INBOX,
                                    Sms.MESSAGE_TYPE_SENT,
                                    Sms.MESSAGE_TYPE_DRAFT,
                                    Sms.MESSAGE_TYPE_OUTBOX,
                                    Sms.MESSAGE_TYPE_FAILED,
                                    Sms.MESSAGE_TYPE_QUEUED}) :
                            SqlInClause.literalClause(type));

            do {
                SmsThread SmsThread = new SmsThread();
                SmsThread.threadId = c.getString(c.getColumnIndex(Sms._ID));

                // For each thread, a second query fetches its matching messages newest first. The
                // row count becomes the thread's count, and the cursor goes to getFirst for the
                // last message; with no matching rows the count is 0.
                Cursor tmpc2 = queryCursor(contentUri, projection, whereClause2,
                        new String[]{SmsThread.threadId}, sortOrder2);
                if (tmpc2 != null) {
                    SmsThread.count = tmpc2.getCount();
                    SmsThread.lastMessage = (SmsMessage) getFirst(tmpc2);
                }
                sessions.add(SmsThread);
            } while (c.moveToNext());
        }
        closeCursor(c);
        return sessions;
    }

    private final static String sortOrder2 = Sms.DATE + " DESC";

    /**
     * list the last messages
     * @param num  messages size
     * @return list of SmsMessage
     */
    public List<SmsMessage> listRecent(int num) {
        // num goes straight into the limit, so the newest num messages across all threads are
        // returned.
        String sortOrder = Sms.DATE + " DESC" + " limit " + num;//倒序
        return queryList(projection, null, null, sortOrder);
    }

    /**
     * list all messages of a thread.
     * @return list of SmsMessage
     */
    public List<SmsMessage> listByThread(String threadId) {
        return listByThreadPage(threadId, -1, -1);
    }

    /**
     * list messages by thread
     * @param threadId thread id
     * @param offset   start index
     * @param limit    max size of result
     * @return list of SmsMessage
     */
    public List<SmsMessage> listByThreadPage(String threadId, int offset, int limit) {
        // Messages come newest first, e.g. offset 0 and limit 20 give the 20 newest. The -1 values
        // passed by listByThread return the whole thread.
        String sortOrder = Sms.DATE + " DESC";
        if (offset >= 0 && limit > 0) {
            sortOrder = sortOrder + " limit " + limit + " offset " + offset;
        }
        return queryList(projection, Sms.THREAD_ID + " = ?", new String[]{threadId}, sortOrder);
    }

    /**
     * Looks up the given ids with one bound placeholder each and returns the messages newest
     * first.
     */
    public List<SmsMessage> listByIds(String[] messageIds) {
        // where clause
        String whereClause = Sms._ID + SqlInClause.placeholderClause(messageIds);
        return queryList(projection, whereClause, messageIds, sortOrder2);
    }

    public SmsMessage findByUri(Uri uri) throws SecurityException {
        return (SmsMessage) getFirst(queryCursor(uri, null, null, null, null));
    }

    public ContentValues buildValues(SmsMessage m) {

        ContentValues v = new ContentValues();
        // The field-to-column mapping mirrors toMessage, except that _id is not written.
        v.put(Sms.ADDRESS, m.phoneNumber);
        v.put(Sms.BODY, m.content);
        v.put(Sms.DATE, m.date);
        v.put(Sms.TYPE, m.type);
        v.put(Sms.READ, m.read);
        v.put(Sms.THREAD_ID, m.threadId);
        return v;
    }

    public SmsMessage toMessage(Cursor c) {

        SmsMessage message = new SmsMessage();
        message.messageId = c.getLong(c.getColumnIndex(Sms._ID));
        message.phoneNumber = c.getString(c.getColumnIndex(Sms.ADDRESS));
        message.content = c.getString(c.getColumnIndex(Sms.BODY));
        message.date = c.getLong(c.getColumnIndex(Sms.DATE));
        message.type = c.getInt(c.getColumnIndex(Sms.TYPE));
        message.read = c.getInt(c.getColumnIndex(Sms.READ));
        message.threadId = c.getString(c.getColumnIndex(Sms.THREAD_ID));
        resolveDisplayName(message);
        return message;
    }

    public void resolveDisplayName(SmsMessage msg) {
        // With no name map the raw number is shown. Otherwise spaces are removed and numbers
        // starting with '+' go through NumberFormatter before the lookup, so the resulting key has
        // to match how the map stores numbers. An empty number leaves displayName unset.
        if (contactNames == null) {
            msg.displayName = msg.phoneNumber;
        } else {
            String phoneNumber = msg.phoneNumber;
            if (!TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = phoneNumber.replaceAll(" ", "");
                if (phoneNumber.startsWith("+")) {
                    phoneNumber = NumberFormatter.format(phoneNumber);
                }
                String contactName = contactNames.get(phoneNumber);
                if (TextUtils.isEmpty(contactName)) {
                    msg.displayName = msg.phoneNumber;
                } else {
                    msg.displayName = contactName;
                }
            }
        }
    }
}
