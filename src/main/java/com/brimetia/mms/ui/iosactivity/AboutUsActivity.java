/*
 * Builds an "about us" settings screen whose rows, loaded from the "about_us" array resource, are
 * dispatched by row id to a debug toggle, an update check, a share chooser, a feedback sender or a
 * store listing. The update check runs on a worker thread and reports back through two main-thread
 * Handlers: one opens the update dialog, the other shows short toasts. Both store-opening paths go
 * through the static rate method, which picks a market: or a web URL depending on whether the Play
 * Store package resolves.
 */
package com.brimetia.mms.ui.iosactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brimetia.mms.ui.ios.IosLikeListContainer;
import com.brimetia.mms.ui.ios.SettingInfo;
import com.brimetia.mms.ui.ios.SettingsController;
import com.brimetia.mms.util.HelperPeople;
import com.umeng.analytics.MobclickAgent;

public class AboutUsActivity extends IosCommonSettingActivity {
    /**
     * Row ids are compared case-insensitively against SettingInfo.getId() of the tapped row.
     */
    private static final String ABOUT_ID_VERSION = "version";
    private static final String ABOUT_ID_UPDATE = "update";
    private static final String ABOUT_ID_SHARE = "share";
    private static final String ABOUT_ID_MAIL = "email";
    private static final String ABOUT_ID_COMMENT = "comment";

    /**
     * Uptime of the last counted tap on the version row; zero after a toggle so the next tap
     * starts a new sequence.
     */
    private long mLastClick;
    /**
     * Countdown of quick taps still needed before the debug flag flips.
     */
    private int mClickVersion;

    /**
     * Returns false for every context; the stored debug flag is read only by getDebugOption2.
     */
    public static boolean getDebugOption(final Context context) {
        return false;
    }

    public static boolean getDebugOption2(final Context context) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("pref_key_debug_option", false);
    }

    // Toggles the debug option after several quick taps on the version item.
    private void checkClickVersion() {
        // A tap more than 800 ms after the previous one resets the countdown to 4. Each later tap
        // within 800 ms decrements it, and the tap that reaches 0 flips the flag. For example,
        // taps at 0, 500, 1000, 1500 and 2000 ms give 4, 3, 2, 1, 0, so the fifth tap toggles.
        final long last = mLastClick;
        final long now = SystemClock.uptimeMillis();
        if (now >= last && now <= (last + 800)) {
            mClickVersion--;
            if (mClickVersion == 0) {
                // Clearing the time and returning before mLastClick = now makes the following tap
                // fall outside the window and restart the count at 4.
                mLastClick = 0;
                SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = mSharedPref.edit();
                if (mSharedPref.getBoolean("pref_key_debug_option", false)) {
                    editor.putBoolean("pref_key_debug_option", false);
                    Toast.makeText(getBaseContext(), "Close Debug Option!!",
                            Toast.LENGTH_SHORT).show();
                } else {
                    editor.putBoolean("pref_key_debug_option", true);
                    Toast.makeText(getBaseContext(), "Open Debug Option!!",
                            Toast.LENGTH_SHORT).show();
                }
                // commit writes synchronously, so getDebugOption2 sees the new value at once.
                editor.commit();
                return;
            }
        } else {
            mClickVersion = 4;
        }
        mLastClick = now;
    }

    @Override
    protected void setupViews() {
        // Resources are looked up by name through HelperPeople rather than by generated R ids.
        setTitle(HelperPeople.getLocalResourceId(this, "string", "about_us_title"));
        SettingsController controller = getController();
        IosLikeListContainer container = addSettingItem(controller, HelperPeople
                .getLocalResourceId(this, "array", "about_us"), "");

        container.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast requires every adapter item to be a SettingInfo.
                SettingInfo info = (SettingInfo) parent.getItemAtPosition(position);
                String id1 = info.getId();
                if (ABOUT_ID_VERSION.equalsIgnoreCase(id1)) {
                    checkClickVersion();
                } else if (ABOUT_ID_UPDATE.equalsIgnoreCase(id1)) {
                    checkUpdate();
                } else if (ABOUT_ID_SHARE.equalsIgnoreCase(id1)) {
                    share();
                } else if (ABOUT_ID_MAIL.equalsIgnoreCase(id1)) {
                    feedBack();
                } else if (ABOUT_ID_COMMENT.equalsIgnoreCase(id1)) {
                    AboutUsActivity.rate(AboutUsActivity.this);
                }
            }
        });
        // mHandler must exist before checkUpdate runs, or delayTip silently drops the tips.
        initHandler();
    }

    /**
     * Message code used only by mHandlerCheckUpdate to open the update dialog.
     */
    private static final int VERSION_UPDATE = 2;
    /**
     * Keeps the last tip toast so a new tip can cancel it instead of queueing behind it.
     */
    private Toast mToast = null;
    private Handler mHandlerCheckUpdate = null;

    private void share() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, HelperPeople.getLocalResourceString(this, "string",
                    "share_subject"));
            intent.putExtra(Intent.EXTRA_TEXT, HelperPeople.getLocalResourceString(this, "string",
                    "share_content"));
            // Any failure here, such as a missing resource or no share target, is only printed.
            startActivity(Intent.createChooser(intent, getString(
                    HelperPeople.getLocalResourceId(this, "string", "share_title"))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void feedBack() {
        HelperPeople.sendFeedback(this);
    }

    private void checkUpdate() {
        if (mHandlerCheckUpdate == null) {
            // Created lazily on the calling thread, the UI thread for a click, so the worker
            // thread can post the dialog back to it.
            mHandlerCheckUpdate = new Handler(new Handler.Callback()
            {
                @Override
                public boolean handleMessage(Message msg)
                {
                    switch(msg.what)
                    {
                        case VERSION_UPDATE:
                        {
                            showUpdateDialog();
                            break;
                        }
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
        // Compares the remote "lastest_version" code with the installed version code. For example,
        // with build 12, "13" opens the dialog and "12" shows the no-update tip. A lower remote
        // code shows nothing, and a non-numeric value throws inside the try, so nothing is shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int buildVersion = HelperPeople.getAppVersionCode(AboutUsActivity.this);
                    String newVersion = MobclickAgent.getConfigParams(AboutUsActivity.this,
                            "lastest_version");
                    // An empty config value is treated as "not fetched" and reported as a timeout.
                    if (newVersion.length() > 0) {
                        int newVersionCode = Integer.parseInt(newVersion);
                        if (newVersionCode > buildVersion) {
                            Message msg = new Message();
                            msg.what = VERSION_UPDATE;
                            mHandlerCheckUpdate.sendMessage(msg);
                        } else if (newVersionCode == buildVersion) {
                            delayTip(HelperPeople.getLocalResourceId(AboutUsActivity.this,
                                    "string", "check_update_noupdate"));
                        }
                    } else {
                        delayTip(HelperPeople.getLocalResourceId(AboutUsActivity.this, "string",
                                "check_update_timeout"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    private void showUpdateDialog() {

        String desc = MobclickAgent.getConfigParams(this, "lastest_desc");

        // Falls back to the local update_tip text when no remote description is configured.
        if (desc.length() <= 0) {
            desc = HelperPeople.getLocalResourceString(this, "string", "update_tip");
        }

        new AlertDialog.Builder(this).setTitle(
                HelperPeople.getLocalResourceId(this, "string", "check_update")).setMessage(desc)
                .setPositiveButton(HelperPeople.getLocalResourceId(this, "string", "ok_button"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Accepting the update opens the store listing through rate.
                                getUpdate();
                            }
                        }).setNegativeButton(
                        HelperPeople.getLocalResourceId(this, "string", "cancel_button"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    private void getUpdate() {
        rate(this);
    }

    private void showTip(int resid) {
        if (mToast != null) {
            // Cancelling first stops rapid taps from stacking several toasts.
            mToast.cancel();
        }
        try {
            mToast = Toast.makeText(this, resid, Toast.LENGTH_SHORT);
            mToast.show();
        } catch (Exception e) {
        }
    }
    private static final int MSG_DISPLAY_TIP = 1;
    private Handler mHandler;

    private void initHandler()
    {
        // Handler(Callback) binds to the Looper of the thread running initHandler, which lets
        // delayTip hand toast display from the worker thread to that thread.
        mHandler = new Handler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                switch(msg.what)
                {
                    case MSG_DISPLAY_TIP:
                    {
                        showTip(msg.arg1);
                        break;
                    }
                    default:
                        break;
                }
                return false;
            }
        });
    }
    /**
     * Does nothing when initHandler has not run yet.
     */
    private void delayTip(int resid) {
    	if (mHandler != null) {
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_DISPLAY_TIP;
        msg.arg1 = resid;
        mHandler.sendMessage(msg);
    	}
    }

    // rate
    private static void rate_browser(Context context) {

        // Web listing URL used when the Play Store package cannot be resolved.
        Uri uri = Uri.parse("http://market.android.com/details?id="
                + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        context.startActivity(intent);

    }

    private static void rate_market(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent();
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Any exception, for example when no activity can handle the URI, is printed and no screen
     * opens.
     */
    public static void rate(Context context) {
        try {
            if (checkGooglePlay(context)) {
                rate_market(context);
            } else {
                rate_browser(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean checkGooglePlay(Context context) {
        boolean hasGooglePlay = false;
        Context tempFriendContext = null;
        try {

            // createPackageContext throws when the package is not installed, leaving
            // tempFriendContext null.
            tempFriendContext =  context.createPackageContext(
                    "com.android.vending",
                    Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Play Store presence is judged only by whether its package context could be created.
        hasGooglePlay = (null != tempFriendContext) ? true : false;
        return hasGooglePlay;
    }
}
