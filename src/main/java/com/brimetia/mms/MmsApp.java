/*
 * Keeps the Application instance in a static field so code without a Context can reach it, and
 * runs the app-wide setup once when the process starts.
 */
package com.brimetia.mms;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.brimetia.mms.ui.EmojiKeyboard;
import com.brimetia.mms.ui.cb.SendingRingCb;
import com.brimetia.mms.ui.ios.My;

public class MmsApp extends Application {
    private static MmsApp sMmsApp = null;
    private TelephonyManager mTelephonyManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the three initializers run; getApplication returns null until this line has
        // run.
        sMmsApp = this;
        new My(this);
        SendingRingCb.initDefaultValue(this);
        EmojiKeyboard.initAllEmoji(this);
    }

    public static MmsApp getApplication() {
        return sMmsApp;
    }

    public TelephonyManager getTelephonyManager() {
        // Looked up on first use and cached, so later calls reuse the same manager.
        if (mTelephonyManager == null) {
            mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        }
        return mTelephonyManager;
    }
}
