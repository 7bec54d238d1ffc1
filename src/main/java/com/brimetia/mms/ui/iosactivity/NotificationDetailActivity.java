package com.brimetia.mms.ui.iosactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.brimetia.mms.util.HelperPeople;

/**
 * The notification rows: notifications, sounds, vibration and reminders. The ringtone that the
 * system picker returns is stored under {@link #RINGTONE_KEY}.
 */
public class NotificationDetailActivity extends IosCommonSettingActivity {
    public static final String RINGTONE_KEY = "pref_key_ringtone";
    private static final int REQUEST_PICK_RINGTONE = 1;

    @Override
    protected void setupViews() {
        setTitle(HelperPeople.getLocalResourceId(this, "string", "pref_notification_iphone_settings_title"));
        // Pairs of array name and header string name. "" gives the first section no header.
        addSettingItems("iphone_notification_detail", "",
                "iphone_notification_vibrate", "pref_title_mms_notification_vibrate_settings",
                "iphone_notification_reminder", "pref_sms_remind_title");
    }

    /** Opens the system's notification ringtone picker, showing the stored ringtone as chosen. */
    public static void doPickRingtone(Context context) {
        // "" stands for no stored ringtone, and the picker then gets a null existing uri.
        String current = PreferenceManager.getDefaultSharedPreferences(context).getString(RINGTONE_KEY, "");
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                current.length() == 0 ? null : Uri.parse(current));
        ((Activity) context).startActivityForResult(intent, REQUEST_PICK_RINGTONE);
    }

    /** Stores the picked ringtone; "" when the user picked silence. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the stored ringtone as it was.
        if (requestCode == REQUEST_PICK_RINGTONE && resultCode == RESULT_OK) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(RINGTONE_KEY, uri == null ? "" : uri.toString()).commit();
        }
    }
}
