package com.brimetia.mms.license;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.brimetia.mms.util.HelperPeople;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

/**
 * The app's licence check, on the licensing library's checker. One instance serves the app; the
 * state of the last check is kept in memory only, so every start of the app checks again.
 */
public class License {
    private static License sInstance;
    private final LicenseChecker mChecker = new LicenseChecker();
    private Handler mHandler;
    private LicenseCheckerCallback mCallback;
    private boolean mCheckState = false;

    private License() {
    }

    /**
     * context is not used; every call returns the same instance.
     */
    public static License getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new License();
        }
        return sInstance;
    }

    /** The handler whose thread hears the answer; without one, the checker's thread hears it. */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setCheckerCallback(LicenseCheckerCallback callback) {
        mCallback = callback;
    }

    /** Asks the checker; its answer goes to the callback set last. */
    public void doCheck() {
        // Read now, so a callback set after this call does not get this check's answer.
        // setCheckerCallback must come before doCheck.
        final LicenseCheckerCallback callback = mCallback;
        // Each of the three answers goes through post, so all of them reach the callback on the
        // same thread.
        mChecker.checkAccess(new LicenseCheckerCallback() {
            public void allow(final int reason) {
                post(new Runnable() {
                    public void run() {
                        callback.allow(reason);
                    }
                });
            }

            public void dontAllow(final int reason) {
                post(new Runnable() {
                    public void run() {
                        callback.dontAllow(reason);
                    }
                });
            }

            public void applicationError(final int errorCode) {
                post(new Runnable() {
                    public void run() {
                        callback.applicationError(errorCode);
                    }
                });
            }
        });
    }

    /**
     * With a handler the answer runs later on the handler's thread. Without one it runs at once,
     * on the thread that delivered it.
     */
    private void post(Runnable answer) {
        if (mHandler != null) {
            mHandler.post(answer);
        } else {
            answer.run();
        }
    }

    /**
     * Only setCheckState changes this; doCheck does not record the checker's answer here.
     */
    public boolean getCheckState() {
        return mCheckState;
    }

    public void setCheckState(boolean state) {
        mCheckState = state;
    }

    /** Tells that this copy is not licensed and offers the app's store page. */
    public void showBuyDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(getStringId(context, "unlicensed_dialog_title"))
                .setMessage(getStringId(context, "unlicensed_dialog_body"))
                .setPositiveButton(getStringId(context, "buy_button"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Passes this app's own package name, so the page offered is this
                                // app's.
                                HelperPeople.rate(context, context.getPackageName());
                            }
                        })
                .setNegativeButton(getStringId(context, "cancel_button"), null)
                .show();
    }

    private static int getStringId(Context context, String name) {
        return HelperPeople.getLocalResourceId(context, "string", name);
    }
}
