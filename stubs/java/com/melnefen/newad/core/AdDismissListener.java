// Stands in for the ad network's listener of the card dialog being closed.
package com.melnefen.newad.core;

import android.content.Context;
import android.content.DialogInterface;

import com.melnefen.newad.core.view.AdListView;

/** Runs the caller's callback, if any, when the card closes. */
public class AdDismissListener implements DialogInterface.OnDismissListener {
    private final Runnable mCallback;

    public AdDismissListener(AdListView view, boolean fromService, Runnable callback,
            Context context) {
        mCallback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mCallback != null) {
            mCallback.run();
        }
    }
}
