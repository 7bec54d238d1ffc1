// Stands in for the ad network's session task; there is no network, so nothing is fetched.
package com.melnefen.newad.core;

import android.content.Context;

import com.melnefen.newad.core.util.AdState;

/** Unless the session was cancelled, schedules the buy dialog and the card on sHandler's thread. */
public class AdFetchTask implements Runnable {
    private final Context mContext;

    public AdFetchTask(Context context) {
        mContext = context;
    }

    @Override
    public void run() {
        if (!AdState.cancelled) {
            AdManager.sHandler.post(new Runnable() {
                @Override
                public void run() {
                    AdManager.scheduleAdShow(mContext);
                    AdManager.scheduleCardShow(mContext);
                }
            });
        }
    }
}
