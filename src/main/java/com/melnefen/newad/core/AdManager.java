/*
 * Keeps the points-and-ads state for the host app in one shared PrefsStore named "jobernowl".
 * Points are earned by launching advertised apps and spent on hiding the banner or the buy prompt.
 * Sessions count runs, save class names, seed default prefs once, and then start a fetch or show
 * task on a new thread. Delayed showings are queued on the static sHandler under message codes
 * 568, 589 and 598, and a daily broadcast is scheduled through AlarmManager. Work handed to the
 * host's main service is sent as startService calls whose class name comes from prefs and whose
 * "cmd" extra is 1 to 4.
 */
package com.melnefen.newad.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.melnefen.newad.core.data.AppInstallTracker;
import com.melnefen.newad.core.model.InstalledAppInfo;
import com.melnefen.newad.core.util.AdPrefsInitializer;
import com.melnefen.newad.core.util.AdUtils;
import com.melnefen.newad.core.util.AdState;
import com.melnefen.newad.core.util.PrefsStore;
import com.melnefen.newad.core.view.AdListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AdManager {
    /**
     * Built in the static initializer with the no-Looper Handler constructor, so the class must
     * first be loaded on a Looper thread such as the main thread. Loading it first on another
     * thread makes the initializer throw.
     */
    public static Handler sHandler;
    /**
     * When true, scheduleAdShow runs the buy check at once instead of waiting for the run-time
     * target.
     */
    static boolean sShowPending = false;

    static {
        AdUtils.init();
        sHandler = new Handler(new AdMessageCallback());
    }

    /**
     * Every call builds a new PrefsStore over the same "jobernowl" name, so all methods read and
     * write one shared store.
     */
    public static PrefsStore getPrefs(Context context) {
        return new PrefsStore(context, "jobernowl");
    }

    /**
     * Read-modify-write with no lower bound; a negative amount spends points. For example, 10 plus
     * -4 leaves 6.
     */
    public static void addCoins(Context context, int amount) {
        PrefsStore store = getPrefs(context);
        store.put("pref_key_coins", store.getInt("pref_key_coins", 0) + amount);
    }

    /**
     * Sends cmd 1 with a mode: tryRemoveBanner passes 0 and checkCoinsForBuy passes 2.
     */
    public static void startMainService(Context context, int mode,
            DialogInterface.OnDismissListener dismissListener) {
        Intent serviceIntent = new Intent();
        serviceIntent.setClassName(context, getPrefs(context).getString("pref_key_mainservice", ""));
        serviceIntent.putExtra("cmd", 1);
        serviceIntent.putExtra("mode", mode);
        context.startService(serviceIntent);
    }

    /**
     * Run time is kept in seconds; the showcointime and showbuytime targets are compared against
     * it and converted to milliseconds only when delays are queued.
     */
    public static void addRunTime(Context context, long seconds) {
        PrefsStore store = getPrefs(context);
        store.put("pref_key_run_time", store.getLong("pref_key_run_time", 0L) + seconds);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Null or empty class names keep the values saved earlier. initPrefsOnce runs before the
     * thread starts, so the fetch task sees the seeded defaults.
     */
    public static void startAdSession(Context context, String shortcutClass,
            String downloadService) {
        AdState.cancelled = false;
        PrefsStore store = getPrefs(context);
        store.put("pref_key_run_times", store.getInt("pref_key_run_times", 0) + 1);
        if (shortcutClass != null && shortcutClass.length() > 0) {
            store.put("pref_key_shortcut_class", shortcutClass);
        }
        if (downloadService != null && downloadService.length() > 0) {
            store.put("pref_key_downloadservice", downloadService);
        }
        initPrefsOnce(context);
        new Thread(new AdFetchTask(context)).start();
    }

    /**
     * Same steps as startAdSession, except that the main service name is also stored; only null
     * skips it, and an empty string overwrites it. AdShowTask then receives the enabled flag.
     */
    public static void startAdSessionWithService(Context context, String shortcutClass,
            String downloadService, boolean enabled, String mainService) {
        AdState.cancelled = false;
        PrefsStore store = getPrefs(context);
        store.put("pref_key_run_times", store.getInt("pref_key_run_times", 0) + 1);
        if (shortcutClass != null && shortcutClass.length() > 0) {
            store.put("pref_key_shortcut_class", shortcutClass);
        }
        if (downloadService != null && downloadService.length() > 0) {
            store.put("pref_key_downloadservice", downloadService);
        }
        if (mainService != null) {
            store.put("pref_key_mainservice", mainService);
        }
        initPrefsOnce(context);
        new Thread(new AdShowTask(context, enabled)).start();
    }

    public static void tryRemoveBanner(Context context, boolean startService,
            DialogInterface.OnDismissListener dismissListener) {
        // The price comes from pref_key_coinnumremove; with the default 0, any balance qualifies.
        int requiredCoins = getPrefs(context).getInt("pref_key_coinnumremove", 0);
        if (getCoins(context) >= requiredCoins) {
            // On the service path, points are not deducted here; the activity is finished and the
            // service is started in mode 0 whether or not the balance suffices.
            if (startService) {
                if (context instanceof Activity) { ((Activity) context).finish(); }
                startMainService(context, 0, dismissListener);
            } else {
                // Deducts the price, stamps the removal time that canShowBanner measures from, and
                // sets the removal flag. For example, 30 points with a price of 20 leaves 10.
                addCoins(context, -requiredCoins);
                getPrefs(context).put("pref_key_last_removed_time", System.currentTimeMillis());
                showToast(context, "去广告成功,稍候广告会自动消失!");
                getPrefs(context).put("pref_key_remove_banner", true);
            }
        } else if (startService) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            startMainService(context, 0, dismissListener);
        } else {
            showToast(context, "积分不足,去广告失败!");
        }
        // The refresh broadcast is sent on every path so point displays can update.
        context.sendBroadcast(new Intent("jobernowl_ACTION_REFRESH_POINTS"));
    }

    public static void showAdList(Context context, boolean fromService, Runnable callback,
            ArrayList apps) {
        // getRunningTasks(1) returns the foreground task; when it belongs to another package, any
        // pending card message (598) is cancelled and the activity finishes.
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningTasks(1);
        if (!context.getPackageName().equals(tasks.get(0).topActivity.getPackageName())) {
            sHandler.removeMessages(598);
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if (apps == null || apps.size() == 0) {
            if (callback != null) {
                callback.run();
            }
            if (!fromService) {
                int delay = getPrefs(context).getInt("pref_key_carddelayed", 0);
                if (delay == 0) {
                    if (context instanceof Activity) { ((Activity) context).finish(); }
                } else {
                    Message msg = new Message();
                    msg.what = 598;
                    msg.obj = context;
                    sHandler.removeMessages(598);
                    sHandler.sendMessageDelayed(msg, delay * 60 * 1000);
                }
            }
        } else if (fromService) {
            // The service path shows the list in a full-screen dialog that back presses and
            // outside touches cannot dismiss.
            Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            AdListView adView = new AdListView(context);
            adView.setApps(apps, fromService);
            dialog.setContentView(adView);
            if (fromService) {
                dialog.getWindow().setBackgroundDrawable(
                        context.getResources().getDrawable(android.R.drawable.screen_background_dark));
            } else {
                dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(
                        android.R.drawable.screen_background_dark_transparent));
            }
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(params);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // The show and dismiss listeners receive the view and the app list so they can act on
            // them when the dialog appears or closes.
            dialog.setOnShowListener(new AdShowListener(apps, context, fromService, adView));
            dialog.setOnDismissListener(
                    new AdDismissListener(adView, fromService, callback, context));
            try {
                // If show throws, the callback still runs so the caller's continuation is not
                // lost.
                dialog.show();
            } catch (Exception e) {
                if (callback != null) {
                    callback.run();
                }
            }
        } else {
            // From an activity, the list is forwarded to the main service as cmd 2, and the
            // service displays it; nothing happens when no service name is stored.
            String serviceName = getPrefs(context).getString("pref_key_mainservice", "");
            if (serviceName.length() != 0) {
                Intent serviceIntent = new Intent();
                serviceIntent.setClassName(context.getPackageName(), serviceName);
                serviceIntent.putExtra("cmd", 2);
                // The raw ArrayList travels as a Serializable extra, so its elements must be
                // serializable too.
                serviceIntent.putExtra("list", apps);
                context.startService(serviceIntent);
            }
        }
    }

    public static void openAdWall(Context context, boolean showBanner, boolean showPoints) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(),
                getPrefs(context).getString("pref_key_shortcut_class", "")));
        intent.putExtra("adwall", true);
        intent.putExtra("show_remove", showBanner);
        intent.putExtra("show_coin", showPoints);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as a service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Compares YEAR and DAY_OF_YEAR in the default time zone.
     */
    public static boolean isOlderDay(long timestamp) {
        // True only when the timestamp's calendar day is before today. Yesterday gives true,
        // earlier today gives false, and a future time gives false; 31 December compared with 1
        // January of the next year is true through the year check.
        long now = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        int currentYear = cal.get(Calendar.YEAR);
        int currentDay = cal.get(Calendar.DAY_OF_YEAR);
        cal.setTimeInMillis(timestamp);
        int targetYear = cal.get(Calendar.YEAR);
        int targetDay = cal.get(Calendar.DAY_OF_YEAR);
        return currentYear > targetYear || (currentYear == targetYear && currentDay > targetDay);
    }

    /**
     * ctx must be a Context, since it is cast unchecked. When points fall short, the main service
     * is started in mode 2 and the result is false.
     */
    public static boolean checkCoinsForBuy(Object ctx,
            DialogInterface.OnDismissListener listener, boolean fromService) {
        boolean isActivity = ctx instanceof Activity;
        PrefsStore store = getPrefs((Context) ctx);
        int currentCoins = store.getInt("pref_key_coins", 0);
        int requiredCoins = store.getInt("pref_key_showbuycoin", 0);
        if (currentCoins < requiredCoins) {
            startMainService((Context) ctx, 2, listener);
            if (!fromService) {
                return false;
            }
            return false;
        }
        // With enough points, the price is deducted and the buy prompt is marked removed; for
        // example, 50 points with a price of 50 leaves 0 and returns true.
        removeBuyDialog((Context) ctx, requiredCoins);
        if (isActivity) {
            ((Activity) ctx).finish();
        }
        return true;
    }

    public static int getCoins(Context context) {
        return getPrefs(context).getInt("pref_key_coins", 0);
    }

    public static void removeBuyDialog(Context context, int coins) {
        addCoins(context, -coins);
        getPrefs(context).put("pref_key_remove_buy_dialog", true);
    }

    public static void setLastShowCardTime(Context context, long time) {
        getPrefs(context).put("pref_key_last_show_card_time", time);
    }

    /**
     * Synchronized so that concurrent launch reports for the same package cannot double-award.
     * Only packages with a launch intent, meaning they are installed and launchable, are
     * considered.
     */
    public synchronized static void rewardInstalledApp(Context context, String packageName) {
        if (context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
            long time = AppInstallTracker.getInstallState(context, packageName);
            int reward;
            InstalledAppInfo app;
            // A state of 3 pays the app's full points when markRewarded returns a positive value
            // and the app record exists.
            if (time == 3L) {
                reward = AppInstallTracker.markRewarded(context, packageName);
                app = AppInstallTracker.getApp(context, packageName);
                if (reward > 0 && app != null) {
                    int earnedPoints = app.points;
                    addCoins(context, earnedPoints);
                    AppInstallTracker.markRewarded(context, packageName);
                    showToast(context, "安装并运行获得" + earnedPoints + "个积分");
                    context.sendBroadcast(new Intent("jobernowl_ACTION_REFRESH_POINTS"));
                }
            } else if (time == 0L || time <= 0L || !isOlderDay(time)) {
                if (time == 0L) {
                    // A first launch is recorded, and the full reward is paid only if that moves
                    // the state to 3.
                    AppInstallTracker.recordLaunch(context, packageName);
                    if ((AppInstallTracker.getInstallState(context, packageName) == 3L)) {
                        reward = AppInstallTracker.markRewarded(context, packageName);
                        app = AppInstallTracker.getApp(context, packageName);
                        if (reward > 0 && app != null) {
                            int earnedPoints = app.points;
                            addCoins(context, earnedPoints);
                            AppInstallTracker.markRewarded(context, packageName);
                            showToast(context, "安装并运行获得" + earnedPoints + "个积分");
                            context.sendBroadcast(new Intent("jobernowl_ACTION_REFRESH_POINTS"));
                        }
                    }
                }
            } else {
                // A timestamp from an earlier day pays the daily bonus.
                reward = AppInstallTracker.markRewarded(context, packageName);
                app = AppInstallTracker.getApp(context, packageName);
                if (app != null) {
                    int earnedPoints = app.points;
                    // The daily bonus is a fifth of the app's points, at least 1; for example, 12
                    // gives 2 and 3 gives 1.
                    int dailyAmount = Math.max(earnedPoints / 5, 1);
                    addCoins(context, dailyAmount);
                    AppInstallTracker.markRewarded(context, packageName);
                    showToast(context, "每天运行获得" + dailyAmount + "个积分");
                    context.sendBroadcast(new Intent("jobernowl_ACTION_REFRESH_POINTS"));
                }
            }
        }
    }

    /**
     * Chooses a random hour from AdUtils.randomBetween(18, 22) or (11, 13) and a minute from (30,
     * 59); seconds carry over from the current time. Math.random()*7 >= 3 picks the midday hour
     * with probability 4/7.
     */
    private static long computeNotifyTime(Context context, int day) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        int currentDay = cal.get(Calendar.DAY_OF_YEAR);
        // Calendar is lenient by default, so day 366 in a non-leap year rolls over to 1 January.
        cal.set(Calendar.DAY_OF_YEAR, day);
        int[] hours = new int[2];
        hours[0] = AdUtils.randomBetween(18, 22);
        hours[1] = AdUtils.randomBetween(11, 13);
        int hour = hours[Math.random() * 7.0 >= 3.0 ? 1 : 0];
        // When the target is today, the chosen hour has already passed and same-day showing is not
        // allowed, the target moves to tomorrow.
        if (day == currentDay && currentHour >= hour && !AdUtils.isSameDayAllowed(context)) {
            cal.set(Calendar.DAY_OF_YEAR, day + 1);
        }
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, AdUtils.randomBetween(30, 59));
        return cal.getTimeInMillis();
    }

    private static PendingIntent buildBroadcastIntent(Context context, String action) {
        // A null or empty action yields null, which makes scheduleTask skip the alarm.
        if (action == null || action.length() == 0) {
            return null;
        }
        // FLAG_UPDATE_CURRENT: repeated scheduling reuses one PendingIntent for the action.
        return PendingIntent.getBroadcast(context, 0, new Intent(action), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * A threshold of 0 or less disables the check; otherwise the total run time in seconds must
     * reach it.
     */
    public static boolean isCoinTimeReached(Context context) {
        PrefsStore store = getPrefs(context);
        long coinTime = store.getLong("pref_key_showcointime", 0L);
        if (coinTime > 0) {
            long totalRunTime = store.getLong("pref_key_run_time", 0L);
            if (totalRunTime >= coinTime) {
                return true;
            }
        }
        return false;
    }

    public synchronized static long getAdId(Context context) {
        // ensureAdId is called first so pref_key_id is filled; -1 is returned only if it is still
        // absent.
        AdUtils.ensureAdId(context, true);
        return getPrefs(context).getLong("pref_key_id", -1L);
    }

    public static boolean isBannerRemoved(Context context) {
        return getPrefs(context).getBoolean("pref_key_remove_banner", false);
    }

    public static void scheduleTask(Context context) {
        PrefsStore store = new PrefsStore(context, "jobernowl");
        long taskTimestamp = store.getLong("pref_key_task", 0L);
        long currentTime = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentTime);
        int currentDay = cal.get(Calendar.DAY_OF_YEAR);
        int currentYear = cal.get(Calendar.YEAR);
        // A stored 0 means a day in 1970, which never equals today, so today is targeted.
        cal.setTimeInMillis(taskTimestamp);
        int lastRunDay = cal.get(Calendar.DAY_OF_YEAR);
        int lastRunYear = cal.get(Calendar.YEAR);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = buildBroadcastIntent(context, AdUtils.getAlarmAction(context));
        if (pendingIntent != null) {
            long nextTrigger;
            // If the task already ran today, tomorrow is targeted; otherwise today is targeted,
            // which computeNotifyTime may still move to tomorrow.
            if (currentYear == lastRunYear && currentDay == lastRunDay) {
                nextTrigger = computeNotifyTime(context, currentDay + 1);
            } else {
                nextTrigger = computeNotifyTime(context, currentDay);
            }
            // set replaces any earlier alarm for the same PendingIntent, so at most one alarm is
            // pending per action.
            alarmMgr.set(AlarmManager.RTC_WAKEUP, nextTrigger, pendingIntent);
        }
    }

    public static int getRemoveCoinNum(Context context) {
        return getPrefs(context).getInt("pref_key_coinnumremove", 0);
    }

    public static int getRemoveDayNum(Context context) {
        PrefsStore store = getPrefs(context);
        // -1 marks "not seeded yet"; the defaults are loaded and the value re-read, falling back
        // to 0.
        int days = store.getInt("pref_key_daynumremove", -1);
        if (days == -1) {
            initPrefsOnce(context);
            days = store.getInt("pref_key_daynumremove", 0);
        }
        return days;
    }

    /**
     * With no removal flag, the banner shows. A day count of 0 keeps the banner hidden
     * indefinitely.
     */
    public static boolean canShowBanner(Context context) {
        boolean showBanner = false;
        PrefsStore store = getPrefs(context);
        if (isBannerRemoved(context)) {
            long lastRemovedTime = store.getLong("pref_key_last_removed_time", 0L);
            int daysToDisable = store.getInt("pref_key_daynumremove", -1);
            if (daysToDisable != 0) {
                long elapsed = System.currentTimeMillis() - lastRemovedTime;
                // Whole elapsed days are compared against the count; for example, removal 3 days
                // ago with a count of 2 clears the flag and shows the banner. An unseeded -1 also
                // shows the banner immediately.
                long elapsedDays = elapsed / DateUtils.DAY_IN_MILLIS;
                boolean DayNotReached = elapsedDays < daysToDisable;
                if (!DayNotReached) {
                    store.put("pref_key_remove_banner", false);
                    showBanner = true;
                }
            }
        } else {
            showBanner = true;
        }
        return showBanner;
    }

    public static boolean isBuyDialogRemoved(Context context) {
        return getPrefs(context).getBoolean("pref_key_remove_buy_dialog", false);
    }

    /**
     * Acts only in ad mode 2 while the buy prompt has not been removed. Whether the context is an
     * activity decides the fromService flag and the message code used.
     */
    public static void scheduleAdShow(Context context) {
        boolean fromService;
        if (context instanceof Activity) {
            fromService = false;
        } else {
            fromService = true;
        }
        AdBuyListener listener = new AdBuyListener(context);
        PrefsStore prefs = getPrefs(context);
        int adMode = prefs.getInt("pref_key_admode", 1);
        if (adMode == 2) {
            if (!isBuyDialogRemoved(context)) {
                long targetTime = prefs.getLong("pref_key_showbuytime", 0L);
                // A buy time of 0 switches to a run-count gate: the check runs once run_times
                // reaches showbuytimes.
                if (targetTime == 0) {
                    int runTimes = prefs.getInt("pref_key_run_times", 1);
                    int requiredTimes = prefs.getInt("pref_key_showbuytimes", 0);
                    if (runTimes >= requiredTimes) {
                        checkCoinsForBuy(context, listener, fromService);
                    }
                } else {
                    long currentTime = prefs.getLong("pref_key_run_time", 0L);
                    if (sShowPending || currentTime >= targetTime) {
                        checkCoinsForBuy(context, listener, fromService);
                    } else {
                        Message msg = new Message();
                        int what = fromService ? 589 : 568;
                        msg.what = what;
                        msg.obj = context;
                        sHandler.removeMessages(what);
                        // Waits out the remaining run-time seconds; for example, a target of 600
                        // with 450 elapsed gives 150000 ms. removeMessages keeps only one pending
                        // message per code.
                        long delay = (targetTime - currentTime) * 1000;
                        sHandler.sendMessageDelayed(msg, delay);
                    }
                }
            }
        }
    }

    public static void scheduleCardShow(Context context) {
        PrefsStore prefs = getPrefs(context);
        int cardDelayMinutes = getPrefs(context).getInt("pref_key_carddelayed", 0);
        // A card delay of 0 disables card scheduling entirely.
        if (cardDelayMinutes != 0) {
            Message msg = new Message();
            msg.obj = context;
            msg.what = 598;
            sHandler.removeMessages(598);
            if (isCoinTimeReached(context)) {
                long lastShownAt = getLastShowCardTime(context);
                // The first card ever shown is queued 15 seconds out.
                if (lastShownAt == 0) {
                    sHandler.sendMessageDelayed(msg, 15 * 1000);
                    return;
                }
                long now = System.currentTimeMillis();
                long elapsed = now - lastShownAt;
                long requiredInterval = cardDelayMinutes * 60 * 1000;
                if (now > lastShownAt) {
                    // Waits for the rest of the interval, at least 15 s. With 10 minutes needed, a
                    // card shown 4 minutes ago waits 360000 ms, and one shown 9.9 minutes ago
                    // waits 15000 ms.
                    long delay = Math.max(requiredInterval - elapsed, 15 * 1000);
                    sHandler.sendMessageDelayed(msg, delay);
                } else {
                    // When the clock reads earlier than the last show, the elapsed value is zero
                    // or negative, and the Handler delivers the message at once.
                    sHandler.sendMessageDelayed(msg, elapsed);
                }
            } else {
                long runTime = prefs.getLong("pref_key_run_time", 0L);
                long coinThreshold = prefs.getLong("pref_key_showcointime", 0L);
                long remaining = coinThreshold - runTime;
                // Waits for the remaining seconds until the coin threshold, if any, plus 15 s.
                sHandler.sendMessageDelayed(msg, 15 * 1000 + Math.max(remaining, 0) * 1000);
            }
        }
    }

    public static long getLastShowCardTime(Context context) {
        return getPrefs(context).getLong("pref_key_last_show_card_time", 0L);
    }

    /**
     * Sends cmd 3 to the main service; nothing is sent when no service name is stored.
     */
    public static void sendCommandThree(Context context) {
        String serviceClass = getPrefs(context).getString("pref_key_mainservice", "");
        if (serviceClass.length() != 0) {
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), serviceClass);
            intent.putExtra("cmd", 3);
            context.startService(intent);
        }
    }

    /**
     * Sends cmd 4 to the main service; nothing is sent when no service name is stored.
     */
    public static void sendCommandFour(Context context) {
        String serviceClass = getPrefs(context).getString("pref_key_mainservice", "");
        if (serviceClass.length() != 0) {
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), serviceClass);
            intent.putExtra("cmd", 4);
            context.startService(intent);
        }
    }

    private static void initPrefsOnce(Context context) {
        PrefsStore store = getPrefs(context);
        // The init flag is set only after load and applyTo succeed, so a failed load is retried on
        // the next call.
        if (!store.getBoolean("pref_key_init", false)) {
            AdPrefsInitializer initializer = new AdPrefsInitializer(context);
            try {
                initializer.load();
                initializer.applyTo(store);
                store.put("pref_key_init", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
