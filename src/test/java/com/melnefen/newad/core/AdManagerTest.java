/*
 * Exercises AdManager's static entry points against Robolectric's application: coin balance,
 * banner and buy-dialog removal, scheduling of ad and card shows, rewards for installed apps, and
 * the daily task alarm. State lives in the PrefsStore returned by AdManager.getPrefs, which the
 * tests read and write directly to set up cases, plus the static sShowPending flag that setUp
 * resets. Most cases begin with startSession, which stores the main service that the service-start
 * paths need; without it they start nothing. Delayed work is driven by idling the main
 * ShadowLooper for set times, and started services are read back one at a time with nextService.
 */
package com.melnefen.newad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnefen.newad.core.data.AppInstallTracker;
import com.melnefen.newad.core.model.InstalledAppInfo;
import com.melnefen.newad.core.util.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Stored as the shortcut class at session start; openAdWall launches it.
     */
    private static final String SHORTCUT = "com.brimetia.mms.ui.ConversationList";
    /**
     * Class name of the main service; the service starts below are checked against it.
     */
    private static final String SERVICE = "com.brimetia.mms.AdService";
    /**
     * Milliseconds in one day.
     */
    private static final long DAY = 86400000L;
    /**
     * An offered app whose reward is 12 coins, the amount rewardInstalledApp pays at its first
     * run.
     */
    private static final InstalledAppInfo GAME = new InstalledAppInfo("com.example.game", "Game", 12);

    private Application app;
    private PrefsStore prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = AdManager.getPrefs(app);
        // Static: a buy-dialog time reached in an earlier test stays reached.
        AdManager.sShowPending = false;
    }

    /** The session as the SDK's caller starts it: the first values and a main service stored. */
    private void startSession() {
        AdManager.startAdSessionWithService(app, SHORTCUT, "", false, SERVICE);
    }

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Each call takes one started service off Robolectric's queue, so two checks in a row see two
     * different starts, and null means none is left.
     */
    private Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    /**
     * Makes the given package the top task, so showAdList and scheduleCardShow see either this app
     * or another one in front.
     */
    private void setTopPackage(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void startAdSessionCountsRunKeepsNamesAndSetsFirstValuesOnce() {
        // The first session stores the shortcut class and first values. The second, with empty and
        // null names, still counts a run. It keeps the stored names and leaves the remove-coin
        // number, overwritten to 5 in between, as it is; the day number keeps its first value of
        // 7.
        AdManager.startAdSession(app, SHORTCUT, "");
        prefs.put("pref_key_coinnumremove", 5);
        AdManager.startAdSession(app, "", null);
        assertEquals(2, prefs.getInt("pref_key_run_times", 0));
        assertEquals(SHORTCUT, prefs.getString("pref_key_shortcut_class", ""));
        assertEquals("", prefs.getString("pref_key_downloadservice", ""));
        assertEquals(5, AdManager.getRemoveCoinNum(app));
        assertEquals(7, AdManager.getRemoveDayNum(app));
    }

    @Test
    public void tryRemoveBannerSpendsCoinsOrToastsOrStartsService() {
        startSession();
        // With 150 coins the removal costs 100, leaving 50. The second attempt with 50 fails,
        // toasts and leaves the balance unchanged.
        AdManager.addCoins(app, 150);
        AdManager.tryRemoveBanner(app, false, null);
        assertEquals(50, AdManager.getCoins(app));
        assertTrue(AdManager.isBannerRemoved(app));
        assertEquals("去广告成功,稍候广告会自动消失!", ShadowToast.getTextOfLatestToast());
        // Clears the removed flag so the second attempt is a fresh try.
        prefs.put("pref_key_remove_banner", false);
        AdManager.tryRemoveBanner(app, false, null);
        assertEquals(50, AdManager.getCoins(app));
        assertFalse(AdManager.isBannerRemoved(app));
        assertEquals("积分不足,去广告失败!", ShadowToast.getTextOfLatestToast());
        // Index 1 picks the second broadcast sent in this test, the points refresh.
        assertEquals("jobernowl_ACTION_REFRESH_POINTS",
                shadowOf(app).getBroadcastIntents().get(1).getAction());

        Activity activity = activity();
        // With the true flag on an activity, the attempt finishes the activity and hands over to
        // the main service with cmd 1 and mode 0 instead of spending coins, so the balance stays
        // 50.
        AdManager.tryRemoveBanner(activity, true, null);
        assertTrue(activity.isFinishing());
        Intent service = nextService();
        assertEquals(SERVICE, service.getComponent().getClassName());
        assertEquals(1, service.getIntExtra("cmd", 0));
        assertEquals(0, service.getIntExtra("mode", -1));
        assertEquals(50, AdManager.getCoins(app));
    }

    @Test
    public void canShowBannerOnceRemovalDaysPassedNeverWithZeroDays() {
        startSession();
        AdManager.addCoins(app, 100);
        AdManager.tryRemoveBanner(app, false, null);
        assertFalse(AdManager.canShowBanner(app));
        // Removal lasts the remove-day number, 7 by default. Six days later the banner is still
        // hidden; at seven it may show again and the removed flag is cleared.
        prefs.put("pref_key_last_removed_time", System.currentTimeMillis() - 6 * DAY);
        assertFalse(AdManager.canShowBanner(app));
        prefs.put("pref_key_last_removed_time", System.currentTimeMillis() - 7 * DAY);
        assertTrue(AdManager.canShowBanner(app));
        assertFalse(AdManager.isBannerRemoved(app));

        // A day number of 0 keeps the banner hidden even with the removal time set back to the
        // epoch.
        prefs.put("pref_key_daynumremove", 0);
        AdManager.addCoins(app, 100);
        AdManager.tryRemoveBanner(app, false, null);
        prefs.put("pref_key_last_removed_time", 0L);
        assertFalse(AdManager.canShowBanner(app));
    }

    @Test
    public void checkCoinsForBuyStartsServiceOrRemovesBuyDialog() {
        startSession();
        Activity activity = activity();
        // With no coins the check starts the main service with mode 2 and leaves the activity
        // open. With 40 coins it spends 30, leaving 10, marks the buy dialog removed, finishes the
        // activity and starts no service.
        assertFalse(AdManager.checkCoinsForBuy(activity, null, false));
        assertEquals(2, nextService().getIntExtra("mode", -1));
        assertFalse(activity.isFinishing());
        AdManager.addCoins(app, 40);
        assertTrue(AdManager.checkCoinsForBuy(activity, null, false));
        assertEquals(10, AdManager.getCoins(app));
        assertTrue(AdManager.isBuyDialogRemoved(app));
        assertTrue(activity.isFinishing());
        assertNull(nextService());
    }

    @Test
    public void scheduleAdShowByRunCountOrRunTime() {
        startSession();
        // In ad mode 2 the show waits for enough runs: after one session nothing starts, and after
        // three the main service starts with mode 2.
        prefs.put("pref_key_admode", 2);
        AdManager.scheduleAdShow(app);
        assertNull(nextService());
        startSession();
        startSession();
        AdManager.scheduleAdShow(app);
        assertEquals(2, nextService().getIntExtra("mode", -1));

        // A buy time of 120 with 60 already run leaves a 60-second delay; the first 59 seconds
        // pass with nothing started.
        prefs.put("pref_key_showbuytime", 120L);
        AdManager.addRunTime(app, 60);
        AdManager.scheduleAdShow(activity());
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(59, TimeUnit.SECONDS);
        assertNull(nextService());
        looper.idleFor(1, TimeUnit.SECONDS);
        assertEquals(2, nextService().getIntExtra("mode", -1));

        // Once the buy dialog is removed, no show is scheduled.
        AdManager.removeBuyDialog(app, 0);
        AdManager.scheduleAdShow(app);
        assertNull(nextService());
    }

    @Test
    public void showAdListShowsDialogOrHandsListToServiceOnlyWhenOnTop() {
        startSession();
        // The app itself is on top, so the dialog may show.
        setTopPackage(app.getPackageName());
        ArrayList<InstalledAppInfo> apps = new ArrayList<InstalledAppInfo>();
        apps.add(GAME);
        boolean[] called = new boolean[1];
        // The callback runs only after the dialog is dismissed and the looper has processed the
        // dismissal.
        AdManager.showAdList(app, true, () -> called[0] = true, apps);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The list is the first child of the dialog's content frame, and its first row shows the
        // app's name.
        ViewGroup list = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Game", ((TextView) list.getChildAt(0)).getText().toString());
        assertFalse(called[0]);
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(called[0]);

        // With false, the list goes to the main service as cmd 2, carried as a Serializable extra.
        AdManager.showAdList(activity(), false, null, apps);
        Intent service = nextService();
        assertEquals(2, service.getIntExtra("cmd", 0));
        assertEquals(apps, service.getSerializableExtra("list"));

        // With another package on top, the activity is finished and nothing is started.
        setTopPackage("com.example.other");
        Activity activity = activity();
        AdManager.showAdList(activity, false, null, apps);
        assertTrue(activity.isFinishing());
        assertNull(nextService());
    }

    @Test
    public void openAdWallStartsShortcutClass() {
        startSession();
        AdManager.openAdWall(app, true, false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, SHORTCUT), intent.getComponent());
        assertTrue(intent.getBooleanExtra("adwall", false));
        assertTrue(intent.getBooleanExtra("show_remove", false));
        assertFalse(intent.getBooleanExtra("show_coin", true));
        // getFlags is compared for equality, so no flag other than FLAG_ACTIVITY_NEW_TASK may be
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }

    @Test
    public void rewardInstalledAppPaysPointsAtFirstRunAndAFifthOnLaterDay() throws Exception {
        ComponentName main = new ComponentName(GAME.packageName, GAME.packageName + ".Main");
        // The game gets a launcher activity in the shadow package manager, so it counts as
        // installed; the Gone app has none and earns nothing.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        AppInstallTracker.putApp(app, new InstalledAppInfo("com.example.gone", "Gone", 12), 3L);
        AdManager.rewardInstalledApp(app, "com.example.gone");
        assertEquals(0, AdManager.getCoins(app));

        // A last-paid time of 0 counts as never run: the first reward pays the full 12, and a
        // second call on the same day pays nothing.
        AppInstallTracker.putApp(app, GAME, 0L);
        AdManager.rewardInstalledApp(app, GAME.packageName);
        assertEquals(12, AdManager.getCoins(app));
        assertEquals("安装并运行获得12个积分", ShadowToast.getTextOfLatestToast());
        AdManager.rewardInstalledApp(app, GAME.packageName);
        assertEquals(12, AdManager.getCoins(app));

        // Last paid on the last day of the year before: a later day.
        Calendar lastYear = Calendar.getInstance();
        lastYear.set(lastYear.get(Calendar.YEAR) - 1, Calendar.DECEMBER, 31);
        AppInstallTracker.putApp(app, GAME, lastYear.getTimeInMillis());
        // A later day pays a fifth of the reward: 2 coins on 12, raising the balance from 12 to
        // 14.
        AdManager.rewardInstalledApp(app, GAME.packageName);
        assertEquals(14, AdManager.getCoins(app));
        assertEquals("每天运行获得2个积分", ShadowToast.getTextOfLatestToast());
        // With a reward of 3, a later day still pays 1 coin, bringing the balance to 15.
        AppInstallTracker.putApp(app, new InstalledAppInfo(GAME.packageName, "Game", 3),
                System.currentTimeMillis() - DAY - DAY);
        AdManager.rewardInstalledApp(app, GAME.packageName);
        assertEquals(15, AdManager.getCoins(app));
    }

    /**
     * Gives one number per local calendar day, the year times 1000 plus the day of the year, so
     * two times compare equal only on the same day; 5 February of year Y gives Y*1000+36.
     */
    private static long dayOf(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
    }

    @Test
    public void scheduleTaskSetsAlarmForTodayOrTomorrow() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Without a stored alarm action, no alarm is set.
        AdManager.scheduleTask(app);
        assertNull(alarms.getNextScheduledAlarm());

        prefs.put("pref_key_alarm_action", "com.brimetia.mms.ACTION_AD_TASK");
        long now = System.currentTimeMillis();
        AdManager.scheduleTask(app);
        // With an action set, the alarm is in the future. With sameday set it falls today, and
        // once the task time is today it moves to tomorrow.
        assertTrue(alarms.getNextScheduledAlarm().triggerAtTime > now);
        prefs.put("pref_key_sameday", true);
        AdManager.scheduleTask(app);
        assertEquals(dayOf(now), dayOf(alarms.getNextScheduledAlarm().triggerAtTime));
        prefs.put("pref_key_task", now);
        AdManager.scheduleTask(app);
        assertEquals(dayOf(now + DAY), dayOf(alarms.getNextScheduledAlarm().triggerAtTime));
    }

    /** The card shows the offered apps through the main service once the delay has passed. */
    private void assertCardAfter(ShadowLooper looper, long seconds) {
        // Idles one second short of the delay so the check sees nothing, then the last second
        // brings the cmd 2 start.
        looper.idleFor(seconds - 1, TimeUnit.SECONDS);
        assertNull(nextService());
        looper.idleFor(1, TimeUnit.SECONDS);
        assertEquals(2, nextService().getIntExtra("cmd", 0));
    }

    @Test
    public void scheduleCardShowWaitsForCoinTimeAndCardInterval() {
        startSession();
        setTopPackage(app.getPackageName());
        AppInstallTracker.putApp(app, GAME, 0L);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Activity activity = activity();
        // Without a card delay set, nothing shows within an hour.
        AdManager.scheduleCardShow(activity);
        looper.idleFor(1, TimeUnit.HOURS);
        assertNull(nextService());

        // With a card delay of 10 and 100 of run time, the first card comes after 215 seconds.
        // After 200 more run time it comes after 15, and with a card shown 4 minutes ago it waits
        // 360.
        prefs.put("pref_key_carddelayed", 10);
        AdManager.addRunTime(app, 100);
        AdManager.scheduleCardShow(activity);
        assertCardAfter(looper, 215);
        AdManager.addRunTime(app, 200);
        AdManager.scheduleCardShow(activity);
        assertCardAfter(looper, 15);
        AdManager.setLastShowCardTime(app, System.currentTimeMillis() - 4 * 60 * 1000);
        AdManager.scheduleCardShow(activity);
        assertCardAfter(looper, 360);
    }

    @Test
    public void sendCommandsNeedStoredMainService() {
        // Before a session no main service is stored, so the command starts nothing.
        AdManager.sendCommandThree(app);
        assertNull(nextService());
        startSession();
        AdManager.sendCommandThree(app);
        Intent service = nextService();
        assertEquals(SERVICE, service.getComponent().getClassName());
        assertEquals(3, service.getIntExtra("cmd", 0));
        AdManager.sendCommandFour(app);
        assertEquals(4, nextService().getIntExtra("cmd", 0));
    }

    @Test
    public void getAdIdIsStoredOnce() {
        // The id is created on the first call and stored, so later calls return the same value.
        long id = AdManager.getAdId(app);
        assertTrue(id >= 0);
        assertEquals(id, AdManager.getAdId(app));
    }

    @Test
    public void getRemoveDayNumLoadsFirstValuesWhenNeverSet() {
        // An unset day number loads the first values, giving 7; a stored 0 is kept rather than
        // treated as unset.
        assertEquals(7, AdManager.getRemoveDayNum(app));
        prefs.put("pref_key_daynumremove", 0);
        assertEquals(0, AdManager.getRemoveDayNum(app));
    }
}
