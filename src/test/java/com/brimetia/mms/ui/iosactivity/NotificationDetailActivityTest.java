/*
 * Checks the ringtone row of the notification detail screen. While iPhone sounds are on, the row
 * is blocked. Once they are turned off, it opens the system ringtone picker and stores the picked
 * sound's URI under RINGTONE_KEY. The picker's answer is fed back with Robolectric's
 * receiveResult, which delivers it to the screen as an activity result.
 */
package com.brimetia.mms.ui.iosactivity;

import static com.brimetia.mms.ui.ios.SettingsScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationDetailActivityTest {
    @Test
    public void ringtoneRowPicksAndSavesARingtoneWhileIphoneSoundsAreOff() {
        NotificationDetailActivity detail = Robolectric.setupActivity(NotificationDetailActivity.class);
        tap(detail, "pref_title_notification_ringtone");
        // With the screen's starting preferences the iPhone sounds switch is on, so the tap only
        // toasts and starts nothing.
        assertEquals("Please disable \"iPhone sounds\"", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // Tapping the switch row turns iPhone sounds off, which unblocks the ringtone row.
        tap(detail, "pref_title_notification_iphonering_enable");
        tap(detail, "pref_title_notification_ringtone");
        ShadowActivity.IntentForResult picker = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        // Any content URI will do; the screen stores its string form.
        Uri picked = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(detail).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
        assertEquals(picked.toString(), PreferenceManager.getDefaultSharedPreferences(detail)
                .getString(NotificationDetailActivity.RINGTONE_KEY, ""));
    }
}
