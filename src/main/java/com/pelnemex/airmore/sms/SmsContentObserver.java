/*
 * Reacts to SMS provider changes by pushing newly received text messages to web clients as
 * "MessageRecived" JSON notifications through MessageSender. The URI variant of onChange looks the
 * message up by the id at the end of the URI, while the plain variant scans the five most recent
 * messages for an incoming one dated within the last 3 seconds. Both share the static lastSmsTime,
 * and the plain variant returns early when a notification went out less than 3 seconds before,
 * which limits duplicates when both callbacks fire for one message.
 */
package com.pelnemex.airmore.sms;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.pelnemex.airmore.iJetty.handler.MessageSender;
import com.pelnemex.airmore.iJetty.contacts.MessageJson;
import com.pelnemex.text.StringUtils;
import com.pelnemex.common.date.DateUtils;
import com.pelnemex.common.logger.Logger;
import com.app.data.access.provider.SmsDao;
import com.velraria.data.model.SmsMessage;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsContentObserver extends ContentObserver {
    private Context context;

    /**
     * Shared by every instance; since it starts at class load time, the plain onChange also
     * ignores changes in the first 3 seconds after loading.
     */
    private static long lastSmsTime =  System.currentTimeMillis();

    public SmsContentObserver(Context c, Handler handler) {
        super(handler);
        context = c;
        Logger.d("SmsContentObserver regist Time : " + DateUtils.formatTime(System.currentTimeMillis()));
    }

    @Override
    public synchronized void onChange(boolean selfChange) {
        Logger.d("onChange(boolean selfChange) : " + DateUtils.formatTime(System.currentTimeMillis()));
        List<SmsMessage> __list = new SmsDao(context).listRecent(5);
        SmsMessage __sms = null;
        long  __current = System.currentTimeMillis();
        if (__list != null) {
            if (isRecentlyNotified(__current)) {
                return;
            }

            for (SmsMessage item: __list) {
                Logger.d("DATE: " + item.date);
                // Type 1 is the inbox type in Android's SMS provider; at current 10000, a message
                // dated 8000 passes while one dated 6500 does not.
                if (item.date > __current - 3000 && item.type == 1) {
                    __sms = item;
                    break;
                }
            }
        }

        if(__sms != null) {
            // Recording the send time makes any plain onChange within the next 3 seconds return
            // early.
            lastSmsTime = __current;
            sendReceivedSmsToWeb(__sms);
        }
    }


    @Override
    public void onChange(boolean selfChange, Uri uri) {
        Logger.d("onChange(selfChange,uri) : " + DateUtils.formatTime(System.currentTimeMillis()));
        if (uri == null) {
            return;
        }
        String __uristr = uri.toString();
        Logger.d("Current uri : " + __uristr);
        if (!__uristr.startsWith("content://sms/")) {
            return;
        }

        String[] __splits = __uristr.split("content://sms/");
        if (__splits.length <= 1) {
            return;
        }
        String smsId = __splits[1];
        if (!StringUtils.isNumeric(smsId)) {
            return;
        }
        long  __current = System.currentTimeMillis();

        SmsDao smsDao = new SmsDao(context);
        SmsMessage smsModel = null;
        try {
            // findByUri is tried first; if it throws, listByIds with the parsed id is the
            // fallback.
            smsModel = smsDao.findByUri(uri);
        } catch (Exception e) {
            Logger.e("getSmsByUrl Exception -> " + e.getLocalizedMessage());
            try {
                List<SmsMessage> clist = smsDao.listByIds(new String[] { smsId });
                if (clist != null && clist.size() > 0) {
                    smsModel = clist.get(0);
                }
            } catch (Exception e2) {
                Logger.e("getSmsById Exception -> " + e2.getLocalizedMessage());
            }
        }
        if (smsModel != null) {
            Logger.d("Current smsModel : " + smsModel.toString());
            // Only type 1 messages are sent; this path does not consult isRecentlyNotified but
            // still updates lastSmsTime.
            switch (smsModel.type) {
                case 1:
                    lastSmsTime = __current;
                    sendReceivedSmsToWeb(smsModel);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * True when less than 3000 ms have passed since the last recorded notification.
     */
    private boolean isRecentlyNotified(long currentTime) {
        boolean flag;
        if (currentTime - lastSmsTime < 3000) {
            flag = true;
        }
        else{
            flag = false;
            Logger.d("currentTime: " + currentTime);
        }
        return flag;
    }

    /**
     * Wraps the message JSON from MessageJson in an envelope and queues its text on MessageSender,
     * so the actual sending runs on the message pool instead of the observer's handler thread.
     */
    private void sendReceivedSmsToWeb(SmsMessage sms) {
        JSONObject __notify = null, __jsonData = null;
        try {
            __jsonData = MessageJson.toJsonObject(sms);
            __notify = new JSONObject();
            __notify.put("ID", UUID.randomUUID());
            __notify.put("Name", "MessageRecived");
            __notify.put("Msg", __jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d("sendReceivedSmsToWeb addMessage");
        MessageSender.getInstance().sendMessage(__notify.toString());
    }

}
