package com.brimetia.mms.ui;

import com.brimetia.mms.MmsApp;

public class MessageUtils {
    /** This phone's number as the SIM card knows it; null or empty when unknown. */
    public static String getLocalNumber() {
        // Works only once MmsApp.onCreate has set the application instance.
        return MmsApp.getApplication().getTelephonyManager().getLine1Number();
    }
}
