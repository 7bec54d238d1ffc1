package com.brimetia.mms.transaction;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The radio as the tests see it: Robolectric's SmsManager shadow, which keeps only the last send,
 * with every send also listed as "destination: text" ("destination: N parts" when multipart).
 * Tests clear SENT first.
 */
@Implements(SmsManager.class)
public class SentSms extends ShadowSmsManager {
    /**
     * Static, so it lasts across tests in one JVM; only the tests clear it.
     */
    public static final List<String> SENT = new ArrayList<String>();

    @Override
    @Implementation
    protected void sendTextMessage(String dest, String scAddress, String text, PendingIntent sentIntent,
            PendingIntent deliveryIntent) {
        // super first keeps the shadow's last-send record, which tests also read.
        super.sendTextMessage(dest, scAddress, text, sentIntent, deliveryIntent);
        // One entry per destination, in send order.
        SENT.add(dest + ": " + text);
    }

    @Override
    @Implementation
    protected void sendMultipartTextMessage(String dest, String scAddress, ArrayList<String> parts,
            ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        super.sendMultipartTextMessage(dest, scAddress, parts, sentIntents, deliveryIntents);
        // Only the count is listed; the parts are read from the shadow.
        SENT.add(dest + ": " + parts.size() + " parts");
    }
}
