package com.pelnemex.host;

import android.app.Activity;
import android.app.PendingIntent;
import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Host side, not the app: the phone's radio for text messages. It splits a text into parts as the radio
 * does (up to 160 characters in one part, else 153 a part), keeps each send as Robolectric's SmsManager
 * does, and reports back as the network would: each part sent, then delivered.
 */
@Implements(SmsManager.class)
public class HostRadio extends ShadowSmsManager {

    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        ArrayList<String> parts = new ArrayList<>();
        // This counts characters only. Android's divideMessage gives 70, then 67 a part, to text
        // outside the GSM 7-bit alphabet.
        int size = text.length() <= 160 ? 160 : 153;
        for (int i = 0; i == 0 || i < text.length(); i += size) {
            parts.add(text.substring(i, Math.min(text.length(), i + size)));
        }
        return parts;
    }

    @Override
    @Implementation
    protected void sendTextMessage(String destination, String center, String text, PendingIntent sent, PendingIntent delivered) {
        super.sendTextMessage(destination, center, text, sent, delivered);
        report(sent);
        report(delivered);
    }

    @Override
    @Implementation
    protected void sendMultipartTextMessage(String destination, String center, ArrayList<String> parts,
                                            ArrayList<PendingIntent> sent, ArrayList<PendingIntent> delivered) {
        super.sendMultipartTextMessage(destination, center, parts, sent, delivered);
        report(sent);
        report(delivered);
    }

    private static void report(List<PendingIntent> intents) {
        if (intents != null) {
            for (PendingIntent intent : intents) {
                report(intent);
            }
        }
    }

    private static void report(PendingIntent intent) {
        try {
            if (intent != null) {
                intent.send(Activity.RESULT_OK);
            }
        } catch (PendingIntent.CanceledException e) {
            System.out.println("host: radio report not delivered: " + e);
        }
    }
}
