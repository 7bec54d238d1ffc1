// Stands in for the ad network's handler callback behind AdManager.sHandler.
package com.melnefen.newad.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.melnefen.newad.core.data.AppInstallTracker;

/**
 * 568 (from an activity) and 589 (from a service): the buy dialog's time is reached, so the buy
 * check runs now. 598: the card with the offered apps is due. Each message carries its context.
 */
public class AdMessageCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message msg) {
        Context context = (Context) msg.obj;
        if (msg.what == 568 || msg.what == 589) {
            AdManager.sShowPending = true;
            AdManager.scheduleAdShow(context);
            return true;
        }
        if (msg.what == 598) {
            AdManager.showAdList(context, !(context instanceof Activity), null,
                    AppInstallTracker.getOfferedApps(context));
            return true;
        }
        return false;
    }
}
