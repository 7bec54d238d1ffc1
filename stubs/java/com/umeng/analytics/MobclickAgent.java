package com.umeng.analytics;

import android.content.Context;

/**
 * Stands in for the analytics and online config service's agent. The real agent keeps the online
 * parameters that it fetched in a cache on the device; this one only reads that cache, the
 * SharedPreferences file {@link #CACHE}, and fetches nothing. A run or a test sets a parameter by
 * writing that file.
 */
public class MobclickAgent {
    public static final String CACHE = "mobclick_agent_online_setting";

    /** The cached online parameter key, "" when none is cached. */
    public static String getConfigParams(Context context, String key) {
        return context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).getString(key, "");
    }
}
