// Stands in for the ad network's record of the apps it offered and their install states.
package com.melnefen.newad.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnefen.newad.core.model.InstalledAppInfo;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Per offered package, stored in the "jobernowl_apps" preferences: its name, points and install
 * state (0 unknown, 3 first-run reward due, else the time of the last reward).
 */
public class AppInstallTracker {
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("jobernowl_apps", Context.MODE_PRIVATE);
    }

    /** Records an offered app with the given install state; whatever offers the app writes it. */
    public static void putApp(Context context, InstalledAppInfo app, long state) {
        getPrefs(context).edit().putString(app.packageName + ".name", app.name)
                .putInt(app.packageName + ".points", app.points)
                .putLong(app.packageName + ".state", state).apply();
    }

    public static InstalledAppInfo getApp(Context context, String packageName) {
        SharedPreferences prefs = getPrefs(context);
        if (!prefs.contains(packageName + ".points")) {
            return null;
        }
        return new InstalledAppInfo(packageName, prefs.getString(packageName + ".name", ""),
                prefs.getInt(packageName + ".points", 0));
    }

    /** The offered apps whose install state is still unknown. */
    public static ArrayList<InstalledAppInfo> getOfferedApps(Context context) {
        ArrayList<InstalledAppInfo> apps = new ArrayList<InstalledAppInfo>();
        for (String key : getPrefs(context).getAll().keySet()) {
            if (key.endsWith(".points")) {
                String packageName = key.substring(0, key.length() - ".points".length());
                if (getInstallState(context, packageName) == 0L) {
                    apps.add(getApp(context, packageName));
                }
            }
        }
        return apps;
    }

    public static long getInstallState(Context context, String packageName) {
        return getPrefs(context).getLong(packageName + ".state", 0L);
    }

    /** The first launch of an offered app makes its first-run reward due (state 3). */
    public static void recordLaunch(Context context, String packageName) {
        if (getApp(context, packageName) != null && getInstallState(context, packageName) == 0L) {
            getPrefs(context).edit().putLong(packageName + ".state", 3L).apply();
        }
    }

    /**
     * A reward is due at state 3 or when the last one was before today; it is marked with the
     * current time and 1 is returned. Otherwise 0, and nothing changes.
     */
    public static int markRewarded(Context context, String packageName) {
        long state = getInstallState(context, packageName);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (state == 0L || state >= today.getTimeInMillis()) {
            return 0;
        }
        getPrefs(context).edit().putLong(packageName + ".state", System.currentTimeMillis()).apply();
        return 1;
    }
}
