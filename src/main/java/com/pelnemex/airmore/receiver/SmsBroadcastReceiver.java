/*
 * Tracks outgoing SMS for the web client. Each broadcast carries UniqueID, Number, Content and
 * SendTime. A successful "sent" result records the message in pendingSms and schedules a 25-second
 * timeout, while a failed send is written to the failed box and reported at once. A "delivered"
 * result writes the message to the sent or failed box and reports it if it is still pending.
 * sendSentResult sends a "MessageSent" JSON through MessageSender and removes the id, so a pending
 * message is reported by whichever comes first, delivery or SmsHandler's timeout.
 */
package com.pelnemex.airmore.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.airmore.AppEnvironment;
import com.pelnemex.airmore.storage.ContentKeyUtil;
import com.app.data.access.provider.SmsDao;
import com.velraria.data.model.SmsMessage;
import com.pelnemex.airmore.iJetty.contacts.MessageJson;
import com.pelnemex.airmore.iJetty.handler.MessageSender;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsBroadcastReceiver extends BroadcastReceiver {

    /**
     * Keyed by UniqueID. Entries are added only on a successful send and removed only by
     * sendSentResult; SmsHandler also reads this map.
     */
    static Map<String, SentSmsRecord> pendingSms = new HashMap<String, SentSmsRecord>();

    /**
     * Delay in milliseconds (25 seconds) before SmsHandler reports a pending message as failed.
     */
    private static int timeoutMillis = 25000;

    /**
     * A static handler on the main looper, so scheduled timeouts do not depend on this receiver
     * instance staying alive.
     */
    private final static Handler timeoutHandler = new SmsHandler(
            Looper.getMainLooper()
    );

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String uniqueId = intent.getStringExtra("UniqueID");
        String number = intent.getStringExtra("Number");
        String content = intent.getStringExtra("Content");
        long sendTime = intent.getLongExtra("SendTime", 0);
        Logger.debug("action :" + action + ", uniqId : " + uniqueId + ", number : " + number);

        // A broadcast missing any of these three extras is ignored, with no database write and no
        // report.
        if (uniqueId == null || number == null || content == null) {
            return;
        }

        SentSmsRecord rec = new SentSmsRecord();
        rec.uniqueId = uniqueId;
        rec.number = number;
        rec.content = content;
        rec.sendTime = sendTime;
        // The content key is computed once, so the matching in sendSentResult only has to convert
        // each stored message.
        rec.contentKey = ContentKeyUtil.toKey(content);
        if ("com.pelnemex.airmore.SENT_SMS_ACTION".equals(action)) {
            // Any result other than RESULT_OK counts as failure.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Logger.debug("sendSMS 短信成功发送");
                    pendingSms.put(rec.uniqueId, rec);
                    scheduleTimeout(rec);
                    break;
                default:
                    // The failed send is reported without checking pendingSms, because it was
                    // never added there.
                    Logger.debug("sendSMS 短信发送失败");
                    // 写入数据库--失败
                    writeFailedSms(context, number, content);
                    // send result
                    sendSentResult(uniqueId, rec, false); // sent failed
                    break;
            }
        } else if ("com.pelnemex.airmore.DELIVERED_SMS_ACTION".equals(action)) {
            // 接收
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Logger.debug("sendSMS 对方接收成功");
                    // write db
                    writeSentSms(context, number, content);
                    // If the timeout already reported and removed this id, the sent box is still
                    // written but nothing more is sent.
                    if (pendingSms.containsKey(rec.uniqueId)) {
                        sendSentResult(uniqueId, rec, true); // success
                    }

                    break;
                default:
                    Logger.debug("sendSMS 对方接收失败");
                    // 写入数据库--失败
                    writeFailedSms(context, number, content);
                    if (pendingSms.containsKey(rec.uniqueId)) {
                        sendSentResult(uniqueId, rec, false); // sent success, but delivered failed
                    }
                    break;
            }
        }
    }

    private Uri writeFailedSms(Context context,
                               String number, String content) {
        Uri ret = null;
        ContentValues values;
        try {
            values = new ContentValues();
            values.put("address", number);
            values.put("body", content);
            values.put("type", "5");// FAILED
            // 置为已读
            values.put("read", "1");
            // Returns the inserted row's Uri, or null if the insert threw; callers in this class
            // ignore the result.
            ret = context.getContentResolver()
                    .insert(Uri.parse("content://sms/failed"), values);
        } catch (Exception e) {
            Logger.error("writeFailedSMS Exception : "
                    + e.toString());
        }

        return ret;
    }

    private Uri writeSentSms(Context context,
                             String number, String content) {
        Uri ret = null;
        ContentValues values;
        try {
            values = new ContentValues();
            values.put("address", number);
            values.put("body", content);
            values.put("type", "2");
            // 置为已读
            values.put("read", "1");
            ret = context.getContentResolver()
                    .insert(Uri.parse("content://sms/sent"), values);
        } catch (Exception e) {
            Logger.error("writeSentSMS Exception : "
                    + e.toString());
        }

        return ret;
    }

    static void sendSentResult(String id, SentSmsRecord rec, boolean success) {
        // 看看发送的短信是否已到达
        SmsDao dao = new SmsDao(AppEnvironment.getContext());
        // Only the five most recent stored messages are checked. A match needs the same number, a
        // date not before sendTime, an equal content key, and type 2 or 5, the values written
        // above. For example, a message sent at 1000 matches a stored copy dated 1200 with the
        // same number and text.
        List<SmsMessage> recent = dao.listRecent(5);
        SmsMessage found = null;
        if (recent != null) {
            for (SmsMessage msg : recent) {
                if (msg.phoneNumber != null
                        && msg.phoneNumber.equals(rec.number)
                        && msg.date >= rec.sendTime
                        && rec.contentKey.equals(ContentKeyUtil.toKey(msg.content))
                        && (msg.type == 2 || msg.type == 5)) {
                    found = msg;
                    break;
                }
            }
        }

        JSONObject res = new JSONObject();
        try {
            res.put("ID", id);
            res.put("Name", "MessageSent");
            // With a match, Msg carries the stored message as JSON; otherwise it is just the
            // success flag.
            if (found != null) {
                res.put("Msg", MessageJson.toJsonObject(found));
            } else {
                res.put("Msg", success);
            }
        } catch (JSONException e) {
            // On a JSON error the trace is printed and whatever was put is still sent.
            e.printStackTrace();
        }

        Logger.debug("sendSentSmsResultToWeb addMessage");
        MessageSender.getInstance().sendMessage(res.toString());

        // Removing the id after sending makes a later timeout or delivery result for the same id
        // send nothing.
        pendingSms.remove(id);
    }

    private static void scheduleTimeout(SentSmsRecord rec) {
        Message msg = Message.obtain();
        // Code 1 is the only one SmsHandler acts on.
        msg.what = 1;
        msg.obj = rec;
        timeoutHandler.sendMessageDelayed(msg, timeoutMillis);
    }

    public static class SentSmsRecord {
        public String uniqueId;
        public String number;
        public String content;
        public String contentKey;
        public long sendTime;
    }
}
