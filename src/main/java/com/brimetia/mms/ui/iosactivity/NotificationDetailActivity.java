package com.brimetia.mms.ui.iosactivity;

import android.content.Context;

public class NotificationDetailActivity extends IosCommonSettingActivity {
    public static void doPickRingtone(Context context) {
    }
}
