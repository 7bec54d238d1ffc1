package com.brimetia.mms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brimetia.mms.ui.MessagingPreferenceActivity;
import com.brimetia.mms.ui.ios.SettingsScreen;

import org.robolectric.Robolectric;

/** A tap on a row of the settings root, as a user makes it. */
public final class TestSettingsRow {
    private TestSettingsRow() {
    }

    /** Opens the settings root, taps the row titled by the string named titleName and answers the screen it started, or null. */
    public static Intent click(String titleName) {
        // A fresh settings activity each call, so no earlier tap's intent is read back.
        Activity settings = Robolectric.setupActivity(MessagingPreferenceActivity.class);
        SettingsScreen.tap(settings, titleName);
        // Only the first started activity is returned.
        return shadowOf(settings).getNextStartedActivity();
    }
}
