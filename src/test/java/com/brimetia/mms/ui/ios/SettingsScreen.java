package com.brimetia.mms.ui.ios;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.brimetia.mms.util.HelperPeople;

import java.util.function.BooleanSupplier;

/** Finds and taps the rows of a settings screen as a user sees them. */
public final class SettingsScreen {
    private SettingsScreen() {
    }

    /** The shown row titled by the string named title; null when the screen has none. */
    public static View row(Activity activity, String title) {
        // Idles first so rows that the screen's setup posted to the main looper exist before they
        // are searched.
        shadowOf(Looper.getMainLooper()).idle();
        int titleId = HelperPeople.getLocalResourceId(activity, "string", title);
        ViewGroup sections = (ViewGroup) activity.findViewById(My.R.id.linearContainer);
        for (int s = 0; s < sections.getChildCount(); s++) {
            ListView list = ((IosLikeListContainer) sections.getChildAt(s)).getListView();
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof CommonSettingInfo && ((CommonSettingInfo) item).getTitleId() == titleId) {
                    // Position i matches child i only while the list shows from position 0; a
                    // scrolled list would hand back a different row or null.
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** What the row titled by the string named title stands for. */
    public static CommonSettingInfo info(Activity activity, String title) {
        View row = row(activity, title);
        // A title the screen lacks fails here with a NullPointerException, since row returns null.
        ListView list = (ListView) row.getParent();
        return (CommonSettingInfo) list.getItemAtPosition(list.getPositionForView(row));
    }

    /** Taps the row titled by the string named title, and lets the screen settle. */
    public static void tap(Activity activity, String title) {
        View row = row(activity, title);
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        // The position is passed as the id too, so a listener keyed on either sees the same
        // number.
        list.performItemClick(row, position, position);
        // Idles again so work the click posted has run before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The text beside the row's title; fails with a NullPointerException for a title the screen
     * lacks.
     */
    public static String footer(Activity activity, String title) {
        return ((TextView) row(activity, title).findViewById(My.R.id.text_footer)).getText().toString();
    }

    /** The image beside the value of the row titled by the string named title; null when none. */
    public static Drawable footerDrawable(Activity activity, String title) {
        // Index 0 of the compound drawables is the left one.
        return ((TextView) row(activity, title).findViewById(My.R.id.text_footer)).getCompoundDrawables()[0];
    }

    public static boolean isOn(Activity activity, String title) {
        return ((CompoundButton) row(activity, title).findViewById(My.R.id.toggle_footer)).isChecked();
    }

    /** Runs the main looper until done holds, for work that a thread hands back; 5 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 50 ms make the 5 s. On timeout it returns without failing, so the caller's
        // next assertion reports it.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            // Sleeping lets the other thread finish before idle runs what it posted back.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
