package com.brimetia.mms.transaction;

import android.content.Context;
import android.telephony.SmsManager;

import java.util.ArrayList;

/**
 * Sends one text to each destination through the SmsManager of the phone's default SMS
 * subscription. A text too long for one message goes as a multipart message. The app keeps no
 * conversations, so the thread id is not used.
 */
public class SmsMessageSender {
    private final String[] mDests;
    private final String mMessageText;

    /**
     * context and threadId are not kept; dests must not be null.
     */
    public SmsMessageSender(Context context, String[] dests, String msgText, long threadId) {
        mDests = dests;
        mMessageText = msgText;
    }

    /**
     * Throws when there is no text or no destination, and passes on what SmsManager throws (an
     * empty destination or an empty text). Destinations before a failing one are already sent.
     */
    public boolean sendMessage(long token) throws Exception {
        if (mMessageText == null || mDests.length == 0) {
            throw new Exception("Null message body or no destinations");
        }
        // Always the default SMS subscription, whichever SIM that is.
        SmsManager smsManager = SmsManager.getSmsManagerForSubscriptionId(
                SmsManager.getDefaultSmsSubscriptionId());
        // Divided once and reused for every destination. For example, 200 GSM 7-bit characters
        // give two parts, 153 and 47.
        ArrayList<String> parts = smsManager.divideMessage(mMessageText);
        for (String dest : mDests) {
            if (parts.size() > 1) {
                // No sent or delivery intents are passed, so true means the messages were handed
                // to SmsManager, not that they were delivered.
                smsManager.sendMultipartTextMessage(dest, null, parts, null, null);
            } else {
                smsManager.sendTextMessage(dest, null, mMessageText, null, null);
            }
        }
        return true;
    }
}
