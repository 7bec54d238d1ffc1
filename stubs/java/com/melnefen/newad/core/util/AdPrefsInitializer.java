// Stands in for the ad network's first settings of a new install (the network would send them).
package com.melnefen.newad.core.util;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdPrefsInitializer {
    private final Map<String, Object> mValues = new LinkedHashMap<String, Object>();

    public AdPrefsInitializer(Context context) {
    }

    /**
     * Ad mode 1 (no buy dialog; 2 shows it after 3 runs for 30 coins), 100 coins remove the banner
     * for 7 days, no card, coins after 300 s of run time.
     */
    public void load() {
        mValues.put("pref_key_admode", 1);
        mValues.put("pref_key_showbuytime", 0L);
        mValues.put("pref_key_showbuytimes", 3);
        mValues.put("pref_key_showbuycoin", 30);
        mValues.put("pref_key_coinnumremove", 100);
        mValues.put("pref_key_daynumremove", 7);
        mValues.put("pref_key_carddelayed", 0);
        mValues.put("pref_key_showcointime", 300L);
    }

    public void applyTo(PrefsStore store) {
        for (Map.Entry<String, Object> entry : mValues.entrySet()) {
            store.put(entry.getKey(), entry.getValue());
        }
    }
}
