package com.brimetia.mms.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.brimetia.mms.ConstSetting;

import java.io.FileOutputStream;
import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Helpers shared by the settings callbacks, the About screen and the emoji parser. Resources are
 * always found by name in the context's own package.
 */
public class HelperPeople {

    /**
     * 0 when no resource of that type and name exists, as getIdentifier answers.
     */
    public static int getLocalResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * A missing name gives id 0, and getString then throws Resources.NotFoundException.
     */
    public static String getLocalResourceString(Context context, String type, String name) {
        return context.getString(getLocalResourceId(context, type, name));
    }

    /** The versionCode of the context's own package, 0 when it can't be read. */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // Any failure, a missing package included, gives 0 instead of an exception.
            return 0;
        }
    }

    /** The package of the installed emoji plugin, or the configured name when none is found. */
    public static String getEmojiPlugin(Context context) {
        // The first package in the package manager's list whose name starts with EMOJI_PKG_NAME
        // wins, so the bare name or any longer name with that prefix matches.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (info.packageName.startsWith(ConstSetting.EMOJI_PKG_NAME)) {
                return info.packageName;
            }
        }
        return ConstSetting.EMOJI_PKG_NAME;
    }

    public static String getCountryIso(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // No telephony service or no SIM country gives the empty string, never null.
        String iso = tm == null ? null : tm.getSimCountryIso();
        return iso == null ? "" : iso;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** Asks the system to make this app the default SMS app. */
    public static void setDefaultSMS(Context context) {
        // The system shows its own prompt; this call returns without knowing the user's answer.
        Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, context.getPackageName());
        // Needed when the context is not an activity, such as the application, or startActivity
        // throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the package's store page, or its web page when there is no store app. */
    public static void rate(Context context, String packageName) {
        try {
            Intent intent;
            try {
                // Only probes whether the store package is installed; failing to find it selects
                // the web link.
                context.createPackageContext("com.android.vending", Context.CONTEXT_IGNORE_SECURITY);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            } catch (Exception e) {
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://market.android.com/details?id=" + packageName));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no app able to open either link, is only printed.
            e.printStackTrace();
        }
    }

    /** A mail to the feedback address that the app's strings hold. */
    public static void sendFeedback(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("mailto:" + getLocalResourceString(context, "string", "email_me")));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The full English name of a zero-based month: 8 gives "September". */
    public static String getMonth(int month) {
        // getMonths has 13 entries, so 12 gives the empty thirteenth one; negative or larger
        // values throw.
        return new DateFormatSymbols(Locale.ENGLISH).getMonths()[month];
    }

    /**
     * Replaces any file already at path; the text is written as UTF-8 bytes.
     */
    public static void writeSDFile(String path, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            // Closed in finally so the file is released even when write throws.
            out.close();
        }
    }
}
