package com.brimetia.mms.ui;

import android.app.Dialog;
import android.content.Context;

import com.brimetia.mms.ui.iosactivity.IosCommonSettingActivity;

public class MessagingPreferenceActivity extends IosCommonSettingActivity {
    public static final String DEFAULT_RING = "";

    public static String[] getiPhoneRingArrayValues(Context context) {
        return null;
    }

    public static String[] getiPhoneRingArray(Context context) {
        return null;
    }

    public static Dialog showInputStringDialog(Context context, String title, String key, String defaultValue) {
        return null;
    }

    public static Dialog showLedColorSelectDialog(Context context) {
        return null;
    }

    public static String getMmscInfo(Context context, String key) {
        return null;
    }

    public static void showEnterTypeSelectDialog(Context context) {
    }

    public static void showTimeSelectDialog(Context context) {
    }

    public static void executeMmscTest(Context context) {
    }

    public static void playSendRing(Context context) {
    }

    public static void resetBubbleId(Context context) {
    }

    public static void swithBubbleTheme(Context context, String theme) {
    }

    public static int getCustomOutId(Context context, int id) {
        return 0;
    }

    public static int getCustomInId(Context context, int id) {
        return 0;
    }
}
