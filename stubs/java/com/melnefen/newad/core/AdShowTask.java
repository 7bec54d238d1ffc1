// Stands in for the ad network's session task of an app with a main service.
package com.melnefen.newad.core;

import android.content.Context;

/** The session task of AdFetchTask, run only when ads are enabled. */
public class AdShowTask extends AdFetchTask {
    private final boolean mEnabled;

    public AdShowTask(Context context, boolean enabled) {
        super(context);
        mEnabled = enabled;
    }

    @Override
    public void run() {
        if (mEnabled) {
            super.run();
        }
    }
}
