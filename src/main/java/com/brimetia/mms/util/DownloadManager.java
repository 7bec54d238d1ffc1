package com.brimetia.mms.util;

import android.content.Context;
import android.preference.PreferenceManager;

/** Keeps the MMS download state: whether MMS are retrieved automatically. */
public class DownloadManager {
    /**
     * Built when the class loads, so getInstance never returns null and every caller shares this
     * one instance.
     */
    private static final DownloadManager sInstance = new DownloadManager();

    public static DownloadManager getInstance() {
        return sInstance;
    }

    /** Turns automatic MMS retrieval on or off, the setting that its switch row shows. */
    public void setAutoDownloadState(Context context, boolean enabled) {
        // commit writes the preference before returning, unlike apply.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_key_mms_auto_retrieval", enabled).commit();
    }
}
