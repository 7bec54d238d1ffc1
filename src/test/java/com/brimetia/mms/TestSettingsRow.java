package com.brimetia.mms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brimetia.mms.ui.MessagingPreferenceActivity;
import com.brimetia.mms.ui.cb.ClickButtonCb;
import com.brimetia.mms.ui.ios.CommonSettingInfo;
import com.brimetia.mms.util.HelperPeople;

import org.robolectric.Robolectric;

/** A tap on a ClickButtonCb row of the settings root, as the settings screen makes that row. */
public final class TestSettingsRow {
    private TestSettingsRow() {
    }

    /** The row whose title is the string named titleName. */
    public static CommonSettingInfo row(final Activity settings, final String titleName) {
        return new CommonSettingInfo() {
            @Override
            public int getTitleId() {
                return HelperPeople.getLocalResourceId(settings, "string", titleName);
            }
        };
    }

    /** Opens the settings root, taps the row and answers the screen it started, or null. */
    public static Intent click(String titleName) {
        Activity settings = Robolectric.buildActivity(MessagingPreferenceActivity.class).setup().get();
        new ClickButtonCb().onClick(settings, row(settings, titleName), null);
        return shadowOf(settings).getNextStartedActivity();
    }
}
