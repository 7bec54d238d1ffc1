/*
 * Drives the about screen through Robolectric, finding its rows by string-resource name with
 * SettingsScreen and checking the dialogs, toasts and started activities that each tap leaves
 * behind. Each test gets a fresh activity from openAbout. setOnline writes the online values that
 * the update check reads straight into the MobclickAgent.CACHE preferences before a tap. The
 * update check answers off the main thread, so those tests wait with await, which idles the main
 * looper until the dialog or toast appears. nextStarted idles the looper first, so an activity
 * start posted by a click is recorded before it is read.
 */
package com.brimetia.mms.ui.iosactivity;

import static com.brimetia.mms.ui.ios.SettingsScreen.await;
import static com.brimetia.mms.ui.ios.SettingsScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brimetia.mms.ui.ios.My;
import com.brimetia.mms.util.HelperPeople;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    private AboutUsActivity mActivity;

    @Before
    public void openAbout() {
        mActivity = Robolectric.setupActivity(AboutUsActivity.class);
    }

    /**
     * Commits synchronously so the value is in the cache before the next tap reads it.
     */
    private void setOnline(String key, String value) {
        mActivity.getSharedPreferences(MobclickAgent.CACHE, 0).edit().putString(key, value).commit();
    }

    private String string(String name) {
        return HelperPeople.getLocalResourceString(mActivity, "string", name);
    }

    /**
     * Robolectric returns null here when nothing was started, so a test expecting a start fails on
     * the returned intent.
     */
    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(mActivity).getNextStartedActivity();
    }

    @Test
    public void showsItsTitleAndGoesBack() {
        assertEquals("About", ((TextView) mActivity.findViewById(My.R.id.ios_title)).getText().toString());
        mActivity.findViewById(My.R.id.buttonLeft).performClick();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void fiveQuickVersionTapsTurnDebugOnAndFiveMoreOff() {
        // Moves the main looper clock two seconds past setup before the taps; tap only idles
        // without advancing the clock, so all ten taps fall at the same moment and count as quick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 4; i++) {
            tap(mActivity, "version_name");
        }
        // Four taps are not enough; the fifth turns the debug option on and toasts, and five more
        // turn it off and toast again.
        assertFalse(AboutUsActivity.getDebugOption2(mActivity));
        tap(mActivity, "version_name");
        assertTrue(AboutUsActivity.getDebugOption2(mActivity));
        assertEquals("Open Debug Option!!", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 5; i++) {
            tap(mActivity, "version_name");
        }
        assertFalse(AboutUsActivity.getDebugOption2(mActivity));
        assertEquals("Close Debug Option!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionOffersTheStorePage() throws Exception {
        // A stored version of 2 makes the check offer the update dialog, while 1 in the next test
        // gives the no-update toast.
        setOnline("lastest_version", "2");
        tap(mActivity, "check_update");
        // Waits up to 5 seconds for the dialog the background check posts back; if it never
        // appears, the lines below fail on null.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string("update_tip"), shadowOf(dialog).getMessage().toString());
        // The positive button opens the store page for this app's own package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("http://market.android.com/details?id=com.brimetia.mms", nextStarted().getDataString());

        // With a description stored, the dialog shows it in place of the update_tip string.
        setOnline("lastest_desc", "Faster sending");
        tap(mActivity, "check_update");
        // Compares against the previous dialog, because getLatestAlertDialog keeps returning it
        // until a new one is shown.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        assertEquals("Faster sending", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void sameVersionAndNoAnswerTellSo() throws Exception {
        setOnline("lastest_version", "1");
        tap(mActivity, "check_update");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(string("check_update_noupdate"), ShadowToast.getTextOfLatestToast());
        // An empty version is treated as no answer and gives the timeout toast.
        setOnline("lastest_version", "");
        tap(mActivity, "check_update");
        // Counts toasts instead of checking for null, because the latest toast text is already set
        // by the first check.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(string("check_update_timeout"), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void shareEmailAndComment() {
        tap(mActivity, "share_name");
        // The share row starts a chooser that wraps the real share intent, whose subject and text
        // come from string resources.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(string("share_subject"), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(string("share_content"), share.getStringExtra(Intent.EXTRA_TEXT));

        tap(mActivity, "mailmessage");
        // The email row opens a mailto address built from the email_me string.
        assertEquals("mailto:" + string("email_me"), nextStarted().getDataString());

        tap(mActivity, "comment_name");
        assertEquals("http://market.android.com/details?id=com.brimetia.mms", nextStarted().getDataString());
    }
}
