/*
 * Checks that each list-choice row of the messaging settings and notification detail screens opens
 * ListChoiceActivity, saves the picked entry and shows it as the row's footer. choose taps a row
 * and builds the started ListChoiceActivity from the recorded intent. It then picks the last
 * entry, answers the extra colour dialog for the LED row, and reads the footer after refreshing
 * the screen with update. Preferences written through mPrefs before a screen is set up enable the
 * rows that depend on other settings. Without those preferences a tap on such a row only toasts.
 */
package com.brimetia.mms.ui.iosactivity;

import static com.brimetia.mms.ui.ios.SettingsScreen.footer;
import static com.brimetia.mms.ui.ios.SettingsScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brimetia.mms.ui.MessagingPreferenceActivity;
import com.brimetia.mms.ui.ios.My;
import com.brimetia.mms.ui.ios.SettingsScreen;
import com.brimetia.mms.util.HelperPeople;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ListChoiceActivityTest {
    private SharedPreferences mPrefs;

    /**
     * Default preferences are shared by every activity of the application, so this handle reaches
     * the same store the settings screens read.
     */
    @Before
    public void setUp() {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(Robolectric.setupActivity(Activity.class));
    }

    /**
     * Taps the choice row title on screen, picks the last entry of the list it opens (the LED
     * colour list's last entry, Custom, is answered #123456) and returns what the row then shows.
     */
    private String choose(IosCommonSettingActivity screen, String title) {
        tap(screen, title);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The row title is the assertion message, so a failure names the row that did not open the
        // list.
        assertEquals(title, ListChoiceActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the start; the recorded intent is passed to buildActivity so
        // the list gets the extras the row put in it.
        ListChoiceActivity list = Robolectric.buildActivity(ListChoiceActivity.class, intent).setup().get();
        // The list screen's title comes from the dialogtitle extra that the row passed.
        assertEquals(intent.getStringExtra("dialogtitle"),
                ((TextView) list.findViewById(My.R.id.ios_title)).getText().toString());
        ListView choices = (ListView) list.findViewById(My.R.id.list_view);
        // Picking the last entry makes each expected footer below the last choice of its list; for
        // the LED colour that entry opens a dialog asking for a colour.
        int last = choices.getCount() - 1;
        choices.performItemClick(choices.getChildAt(last), last, last);
        if (title.equals("pref_title_led_color")) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText("#123456");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list closes itself once a choice is made.
        assertTrue(title, list.isFinishing());
        // The settings screen re-reads preferences only on update; without it the footer would
        // still show the old value.
        screen.update();
        return footer(screen, title);
    }

    @Test
    public void everyChoiceRowSavesAndShowsTheChoice() {
        // These two switches enable the reminder rows and the custom bubble rows. Without them,
        // taps on those rows only toast, as rowsToastTheSettingTheyDependOn checks.
        mPrefs.edit().putBoolean("pref_key_message_enable_reminder", true)
                .putBoolean("pref_key_message_bubble_custom_enable", true).commit();
        MessagingPreferenceActivity root = Robolectric.setupActivity(MessagingPreferenceActivity.class);
        // The date-format row shows today's date in the chosen format, so the expected text is
        // built from the current date, adding 1 to Calendar's zero-based month. Long values such
        // as the user agent and the vibrate pattern show shortened with three dots.
        Calendar today = Calendar.getInstance();
        String[][] expected = {
            { "pref_title_delay_send_message", "10" },
            { "pref_title_enter_key_type", "Send" },
            { "pref_title_contact_photo_size", "Big" },
            { "pref_title_change_dateformat", today.get(Calendar.YEAR) + "/" + (today.get(Calendar.MONTH) + 1) + "/"
                + today.get(Calendar.DATE) },
            { "pref_title_mms_conversation_font_size", "24" },
            { "pref_title_mms_message_font_size", "24" },
            { "pref_title_launguage_switch", "es" },
            { "pref_title_timestamp_interval", "60" },
            { "pref_title_led_color", "#FF123456" },
            { "pref_title_led_speed", "Fast" },
            { "pref_title_popup_dialog_size", "Big" },
            { "pref_title_bubble_custom_send", "12" },
            { "pref_title_bubble_custom_receive", "12" },
            { "pref_title_bubble_max_width", "500" },
            { "pref_title_mms_user_agent", "Android-M..." },
            { "pref_title_message_size", "1048576" },
            { "pref_title_template_gestures_sensitivity", "5" },
        };
        for (String[] row : expected) {
            assertEquals(row[0], row[1], choose(root, row[0]));
        }
        // The custom send bubble row also shows the chosen bubble image, bubble_out_12 for the
        // last size of 12, checked through the resource the drawable was created from.
        assertEquals(HelperPeople.getLocalResourceId(root, "drawable", "bubble_out_12"),
                shadowOf(SettingsScreen.footerDrawable(root, "pref_title_bubble_custom_send")).getCreatedFromResId());

        // Bubble style is blocked while custom bubbles are on; once they are turned off in the
        // preferences, the same row opens its list.
        tap(root, "pref_title_bubble_style");
        assertEquals("Please disable \"Custom bubbles\"", ShadowToast.getTextOfLatestToast());
        mPrefs.edit().putBoolean("pref_key_message_bubble_custom_enable", false).commit();
        assertEquals("IOS 7", choose(root, "pref_title_bubble_style"));

        // Uses the same preferences, so the reminder rows here are enabled as well.
        NotificationDetailActivity detail = Robolectric.setupActivity(NotificationDetailActivity.class);
        String[][] notification = {
            { "pref_title_notification_iphonering", "Electronic" },
            { "pref_title_notification_vibrateWhen", "never" },
            { "pref_title_mms_notification_vibrate_pattern", "0,500,250..." },
            { "pref_title_message_reminder_count", "10" },
            { "pref_title_message_reminder_frequency", "10" },
            { "pref_title_message_reminder_sound", "Electronic" },
        };
        for (String[] row : notification) {
            assertEquals(row[0], row[1], choose(detail, row[0]));
        }
    }


    @Test
    public void rowsToastTheSettingTheyDependOn() {
        // Nothing is written to the preferences in this test, so both rows only toast the setting
        // they depend on.
        MessagingPreferenceActivity root = Robolectric.setupActivity(MessagingPreferenceActivity.class);
        tap(root, "pref_title_bubble_custom_send");
        assertEquals("Depend on \"Custom bubbles\"", ShadowToast.getTextOfLatestToast());
        NotificationDetailActivity detail = Robolectric.setupActivity(NotificationDetailActivity.class);
        tap(detail, "pref_title_message_reminder_count");
        assertEquals("Depend on \"Remind me\"", ShadowToast.getTextOfLatestToast());
        // A blocked row starts no list.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void theStoredChoiceIsChecked() {
        // A stored size of 90 shows as Medium, and the list opened from the row marks that entry,
        // position 1, as checked.
        mPrefs.edit().putInt("pref_key_message_popupdialog_size", 90).commit();
        MessagingPreferenceActivity root = Robolectric.setupActivity(MessagingPreferenceActivity.class);
        assertEquals("Medium", footer(root, "pref_title_popup_dialog_size"));
        tap(root, "pref_title_popup_dialog_size");
        ListChoiceActivity list = Robolectric.buildActivity(ListChoiceActivity.class,
                shadowOf(root).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ListView) list.findViewById(My.R.id.list_view)).getCheckedItemPosition());
    }
}
