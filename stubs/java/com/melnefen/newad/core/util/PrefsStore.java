// Stands in for the ad network's settings store: a named SharedPreferences file.
package com.melnefen.newad.core.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private final SharedPreferences mPrefs;

    public PrefsStore(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return mPrefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return mPrefs.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return mPrefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPrefs.getBoolean(key, defaultValue);
    }

    /** Stores an Integer, Long, Boolean or String under its own type. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = mPrefs.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }
}
