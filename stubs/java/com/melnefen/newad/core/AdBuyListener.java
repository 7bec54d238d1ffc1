// Stands in for the ad network's listener of its buy dialog.
package com.melnefen.newad.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/** When the buy dialog closes, any points display refreshes. */
public class AdBuyListener implements DialogInterface.OnDismissListener {
    private final Context mContext;

    public AdBuyListener(Context context) {
        mContext = context;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mContext.sendBroadcast(new Intent("jobernowl_ACTION_REFRESH_POINTS"));
    }
}
