// Stands in for the ad network's listener of the card dialog being shown.
package com.melnefen.newad.core;

import android.content.Context;
import android.content.DialogInterface;

import com.melnefen.newad.core.data.AppInstallTracker;
import com.melnefen.newad.core.model.InstalledAppInfo;
import com.melnefen.newad.core.view.AdListView;

import java.util.ArrayList;

/** Records the shown apps as offered (keeping their install states) and the card's time. */
public class AdShowListener implements DialogInterface.OnShowListener {
    private final ArrayList mApps;
    private final Context mContext;

    public AdShowListener(ArrayList apps, Context context, boolean fromService, AdListView view) {
        mApps = apps;
        mContext = context;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        for (Object item : mApps) {
            InstalledAppInfo app = (InstalledAppInfo) item;
            AppInstallTracker.putApp(mContext, app,
                    AppInstallTracker.getInstallState(mContext, app.packageName));
        }
        AdManager.setLastShowCardTime(mContext, System.currentTimeMillis());
    }
}
