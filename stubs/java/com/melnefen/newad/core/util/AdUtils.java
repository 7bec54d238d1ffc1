// Stands in for the ad network's helpers: random numbers, the daily task settings and the ad id.
package com.melnefen.newad.core.util;

import android.content.Context;

import com.melnefen.newad.core.AdManager;

import java.util.Random;

public class AdUtils {
    private static Random sRandom;

    public static void init() {
        sRandom = new Random();
    }

    /** A whole number from low to high, both included. */
    public static int randomBetween(int low, int high) {
        return low + sRandom.nextInt(high - low + 1);
    }

    /** The stored setting pref_key_sameday: whether the daily task may still fire today. */
    public static boolean isSameDayAllowed(Context context) {
        return AdManager.getPrefs(context).getBoolean("pref_key_sameday", false);
    }

    /** The stored broadcast action of the daily task alarm (pref_key_alarm_action); "" means none. */
    public static String getAlarmAction(Context context) {
        return AdManager.getPrefs(context).getString("pref_key_alarm_action", "");
    }

    /** Stores a new positive pref_key_id when none is stored and create is true. */
    public static void ensureAdId(Context context, boolean create) {
        PrefsStore store = AdManager.getPrefs(context);
        if (create && store.getLong("pref_key_id", -1L) == -1L) {
            store.put("pref_key_id", sRandom.nextLong() & Long.MAX_VALUE);
        }
    }
}
