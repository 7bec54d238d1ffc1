/*
 * Sends error messages to the Android log under the one "Mms" tag.
 */
package com.brimetia.mms.util;

public class Log {
    private static final String TAG = "Mms";

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
