package com.brimetia.mms.transaction;

import android.content.Context;

public class SmsMessageSender {
    public SmsMessageSender(Context context, String[] dests, String msgText, long threadId) {
    }

    public boolean sendMessage(long token) throws Exception {
        return false;
    }
}
