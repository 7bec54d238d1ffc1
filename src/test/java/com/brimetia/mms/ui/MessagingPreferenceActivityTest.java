/*
 * Tests the messaging settings screen through the SettingsScreen helpers, which find a row by its
 * title resource name, tap it, and read its switch state or footer. Each test starts from a
 * freshly set up activity and its default shared preferences. Values written there with commit are
 * read back by the next tap or update. Cases cover which screen holds each callback title, switch
 * and value rows, and dependent rows that refuse with a "Depend on" toast. They also cover input
 * dialogs, the MMSC check against a local HTTP server, started intents, and a theme switch that
 * ends the process.
 */
package com.brimetia.mms.ui;

import static com.brimetia.mms.ui.ios.SettingsScreen.await;
import static com.brimetia.mms.ui.ios.SettingsScreen.footer;
import static com.brimetia.mms.ui.ios.SettingsScreen.info;
import static com.brimetia.mms.ui.ios.SettingsScreen.isOn;
import static com.brimetia.mms.ui.ios.SettingsScreen.row;
import static com.brimetia.mms.ui.ios.SettingsScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.brimetia.mms.MmsApp;
import com.brimetia.mms.ui.cb.ClickButtonCb;
import com.brimetia.mms.ui.cb.SendingRingCb;
import com.brimetia.mms.ui.cb.ShowChoiceListCb;
import com.brimetia.mms.ui.iosactivity.NotificationDetailActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagingPreferenceActivityTest {
    /**
     * The activity under test, rebuilt before every test.
     */
    private MessagingPreferenceActivity mActivity;
    /**
     * Default shared preferences of that activity; tests both seed settings here and read the
     * results back.
     */
    private SharedPreferences mPrefs;

    @Before
    public void openSettings() {
        mActivity = Robolectric.setupActivity(MessagingPreferenceActivity.class);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
    }

    private void turnOn(String key) {
        // commit writes synchronously, so the next tap already sees the setting on.
        mPrefs.edit().putBoolean(key, true).commit();
    }

    private Intent nextStarted() {
        // Idles the main looper first so a start posted by a click has run before the
        // started-activity queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(mActivity).getNextStartedActivity();
    }

    /** Types text into the latest input dialog and presses OK. */
    private void enter(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyCallbackTitleIsOneRow() throws Exception {
        // The ringing table is private and static, so it is read by reflection with a null
        // receiver.
        Field field = SendingRingCb.class.getDeclaredField("SETTINGS");
        field.setAccessible(true);
        List<String[]> tables = new ArrayList<String[]>(Arrays.asList((String[][]) field.get(null)));
        tables.addAll(Arrays.asList(ShowChoiceListCb.SETTINGS));
        tables.addAll(Arrays.asList(ShowChoiceListCb.SETTINGS_INT));
        tables.addAll(Arrays.asList(ClickButtonCb.SETTINGS));
        List<String> titles = new ArrayList<String>();
        for (String[] setting : tables) {
            // Column 0 of every table entry is the row title.
            titles.add(setting[0]);
        }
        // Titles handled by code outside these tables are added by hand.
        titles.addAll(Arrays.asList("pref_title_default_sms_manage", "pref_title_mms_mmsc", "pref_title_mms_mmsc_port",
                "pref_title_mms_mmsc_proxy", "pref_title_mmsc_test", "pref_title_templates_manage",
                "pref_title_notification_ringtone", "pref_title_manage_sim_messages", "pref_title_bubble_custom_bkimage",
                "pref_title_local_number"));
        NotificationDetailActivity detail = Robolectric.setupActivity(NotificationDetailActivity.class);
        for (String title : titles) {
            // Each title must appear on exactly one of the two screens: the != of the two null
            // checks is true only when one lookup finds a row and the other does not.
            assertTrue(title, (row(mActivity, title) == null) != (row(detail, title) == null));
        }
    }

    @Test
    public void switchAndValueRowsShowTheStoredSettingAndRefresh() {
        // Tapping a switch row flips and stores it, while the untouched status bar switch stays
        // off.
        tap(mActivity, "pref_title_show_contact_photo");
        assertTrue(mPrefs.getBoolean("pref_key_show_contact_photo", false));
        assertTrue(isOn(mActivity, "pref_title_show_contact_photo"));
        assertFalse(isOn(mActivity, "pref_title_show_statusbar"));
        tap(mActivity, "pref_title_conv_setting_keyboard_popup");
        assertTrue(mPrefs.getBoolean("pref_key_conv_keyboard_autopopup", false));
        // Auto close reads false even with a true default, so the auto popup tap must also have
        // stored it as false.
        assertFalse(mPrefs.getBoolean("pref_key_conv_keyboard_autoclose", true));
        assertEquals("download", footer(mActivity, "pref_title_save_location"));
        // Values changed behind the screen show only after update() refreshes the rows.
        mPrefs.edit().putBoolean("pref_key_show_statusbar", true).putString("pref_save_location", "sdcard").commit();
        mActivity.update();
        assertTrue(isOn(mActivity, "pref_title_show_statusbar"));
        assertEquals("sdcard", footer(mActivity, "pref_title_save_location"));
    }

    @Test
    public void groupMmsNeedsBlockingAndDrivesAutoRetrieval() {
        // A SIM country outside the US makes the group MMS switch refuse.
        shadowOf((TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");
        tap(mActivity, "pref_title_group_mms_setting");
        assertTrue(ShadowToast.showedToast("network carrier not in us state, can not support group message!"));
        // One tap shows both toasts: first the carrier one, then the dependency one, which is the
        // latest.
        assertEquals("Depend on \"Block other SMS apps (MMS)\"", ShadowToast.getTextOfLatestToast());
        // After half a second the switch is back off and the stored value is false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(isOn(mActivity, "pref_title_group_mms_setting"));
        assertFalse(mPrefs.getBoolean("pref_key_message_group_message", true));

        // With blocking on, group MMS turns on and switches auto retrieval on with it; turning it
        // off again also turns auto retrieval off.
        tap(mActivity, "pref_title_block_other_smsapp_mms");
        tap(mActivity, "pref_title_group_mms_setting");
        assertTrue(isOn(mActivity, "pref_title_group_mms_setting"));
        assertTrue(isOn(mActivity, "pref_title_mms_auto_retrieval"));
        tap(mActivity, "pref_title_group_mms_setting");
        assertFalse(isOn(mActivity, "pref_title_mms_auto_retrieval"));
    }

    @Test
    public void turningTheSendRingOnPlaysIt() {
        tap(mActivity, "pref_title_send_message_ring");
        // The switch starts on, so the first tap turns it off without a tone; only turning it back
        // on plays exactly one tone.
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
        tap(mActivity, "pref_title_send_message_ring");
        assertTrue(isOn(mActivity, "pref_title_send_message_ring"));
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void customBubblesResetTheBubbleImages() {
        tap(mActivity, "pref_title_bubble_custom_enable");
        // Enabling custom bubbles stores bubble_out_2 and bubble_in_12; disabling restores the
        // default outgoing image name.
        assertEquals("bubble_out_2", mPrefs.getString(MessagingPreferenceActivity.BUBBLE_OUT_KEY, ""));
        assertEquals("bubble_in_12", mPrefs.getString(MessagingPreferenceActivity.BUBBLE_IN_KEY, ""));
        tap(mActivity, "pref_title_bubble_custom_enable");
        assertEquals("brimetia_sms_outtext_bg", mPrefs.getString(MessagingPreferenceActivity.BUBBLE_OUT_KEY, ""));
    }

    /** Ends the test at SendingRingCb's killProcess, before its System.exit would end the JVM. */
    @Implements(Process.class)
    public static class ShadowEndingProcess extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            // The message carries the pid so the test can check that its own process was the one
            // killed.
            throw new IllegalStateException("killed " + pid);
        }
    }

    @Test
    @Config(shadows = ShadowEndingProcess.class)
    public void ios7ThemeStoresTheBubbleThemeAndRestartsIntoConversationList() {
        try {
            // The tap must end in the shadowed killProcess; reaching fail means it returned
            // instead.
            tap(mActivity, "pref_title_theme_ios7_enable");
            fail("the process goes on");
        } catch (IllegalStateException e) {
            assertEquals("killed " + Process.myPid(), e.getMessage());
        }
        // The theme settings are committed before the kill, and an alarm that relaunches
        // ConversationList is scheduled.
        assertTrue(mPrefs.getBoolean("pref_key_conv_theme_ios7_enable", false));
        assertEquals("IOS 7", mPrefs.getString("pref_key_bubble_style_name", ""));
        assertEquals("brimetia_sms_intext_new_bg", mPrefs.getString(MessagingPreferenceActivity.BUBBLE_IN_KEY, ""));
        AlarmManager alarms = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent holds the intent that will start the app again.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(ConversationList.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void inputRowsEditTheirSetting() {
        // Each entry holds the row title, the stored string key, and the switch key the row
        // depends on, or null when it depends on none.
        String[][] rows = {
            { "pref_title_signature_content", "pref_key_signature_content", "pref_key_signature_sms_enable" },
            { "pref_title_save_location", "pref_save_location", null },
            { "pref_title_custom_simcard", "pref_key_simcard_name", null },
            { "pref_title_emoji_mms_message_subject", "pref_key_message_emoji_mms_subject",
                "pref_key_message_emoji_mms_enable" },
            { "pref_title_mms_mmsc", "pref_key_mms_mmsc", "pref_key_mmsc_enable" },
            { "pref_title_mms_mmsc_port", "pref_key_mms_mmsc_port", "pref_key_mmsc_enable" },
            { "pref_title_mms_mmsc_proxy", "pref_key_mms_mmsc_proxy", "pref_key_mmsc_enable" },
        };
        // With their switches off, dependent input rows show a "Depend on" toast and open no
        // dialog.
        tap(mActivity, "pref_title_signature_content");
        assertEquals("Depend on \"Signature in SMS\"", ShadowToast.getTextOfLatestToast());
        tap(mActivity, "pref_title_mms_mmsc");
        assertEquals("Depend on \"Own MMSC\"", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        for (String[] row : rows) {
            if (row[2] != null) {
                turnOn(row[2]);
            }
            // Seeding "old" shows that each dialog is prefilled with the current value.
            mPrefs.edit().putString(row[1], "old").commit();
            tap(mActivity, row[0]);
            assertEquals("old", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText()
                    .toString());
            enter("new " + row[0]);
            assertEquals("new " + row[0], mPrefs.getString(row[1], ""));
        }
        // Long values are cut in the footer: the stored "new pref_title_custom_simcard" shows as
        // its first nine characters plus "...".
        assertEquals("new pref_...", footer(mActivity, "pref_title_custom_simcard"));
    }

    @Test
    public void mmscTestAsksTheMmscThroughTheProxy() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final List<String> asked = new ArrayList<String>();
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            // 204 with length -1 sends headers only, with no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        String port = String.valueOf(server.getAddress().getPort());
        // The proxy host and port point at the same server, so it receives the proxied request; a
        // request sent through an HTTP proxy carries the absolute URI, which is what the handler
        // records.
        mPrefs.edit().putString("pref_key_mms_mmsc", "http://127.0.0.1:" + port + "/mms")
                .putString("pref_key_mms_mmsc_proxy", "127.0.0.1").putString("pref_key_mms_mmsc_port", port).commit();
        try {
            tap(mActivity, "pref_title_mmsc_test");
            // The check runs off the main thread, so the test waits for its toast.
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("MMSC answered: 204", ShadowToast.getTextOfLatestToast());
            assertEquals(Arrays.asList("http://127.0.0.1:" + port + "/mms"), asked);
        } finally {
            server.stop(0);
        }
        // With the server stopped, the same check fails and gives a second toast starting with
        // "MMSC test failed: ".
        tap(mActivity, "pref_title_mmsc_test");
        await(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("MMSC test failed: "));
    }

    @Test
    public void clickRowsDoTheirPart() {
        tap(mActivity, "pref_title_default_sms_manage");
        Intent intent = nextStarted();
        // The default SMS row asks the system to make this package the default SMS app.
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, intent.getAction());
        assertEquals("com.brimetia.mms", intent.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));

        TelephonyManager phone = MmsApp.getApplication().getTelephonyManager();
        shadowOf(phone).setLine1Number("6505551212");
        shadowOf((TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
        mActivity.update();
        assertEquals("650-555-1212 [us]", footer(mActivity, "pref_title_local_number"));

        tap(mActivity, "pref_title_bubble_custom_bkimage");
        assertEquals("Depend on \"Background image\"", ShadowToast.getTextOfLatestToast());
        turnOn("pref_key_conv_bkimage_enable");
        // A message list view is laid out at 320 by 400 before the picker starts, and the picker's
        // height extra then equals that 400.
        new MessageListView(mActivity, null).layout(0, 0, 320, 400);
        tap(mActivity, "pref_title_bubble_custom_bkimage");
        intent = nextStarted();
        assertEquals(PictureSelectActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(400, intent.getIntExtra("height", 0));
    }

    /** The titles that ShowChoiceListCb shows have ClickButtonCb branches too; those still work. */
    @Test
    public void clickButtonBranchesOfChoiceRows() {
        ClickButtonCb click = new ClickButtonCb();
        click.onClick(mActivity, info(mActivity, "pref_title_enter_key_type"), null);
        // Item 2 of the enter key choices shows as "Send", and item 1 of the timestamp choices as
        // "10".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("Send", footer(mActivity, "pref_title_enter_key_type"));
        click.onClick(mActivity, info(mActivity, "pref_title_timestamp_interval"), null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("10", footer(mActivity, "pref_title_timestamp_interval"));

        click.onClick(mActivity, info(mActivity, "pref_title_led_color"), null);
        assertEquals("#00FF00", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView())
                .getText().toString());
        // "#123456" is stored as an int with full alpha, 0xFF123456, which the footer shows as
        // "#FF123456".
        enter("#123456");
        assertEquals(0xFF123456, mPrefs.getInt("pref_led_color_key", 0));
        assertEquals("#FF123456", footer(mActivity, "pref_title_led_color"));
        // getValue returns the stored int as signed decimal: 0xFF123456 minus 2^32 is -15584170.
        assertEquals("-15584170", click.getValue(mActivity, info(mActivity, "pref_title_led_color")));
    }
}
