/*
 * Keeps boolean switch settings in the default SharedPreferences, using the SETTINGS table to map
 * each switch's title resource name to a preference key and a default. initDefaultValue writes
 * defaults for keys that are not yet stored. isEnabled reads a value by matching the row's title
 * id against the table. toggle writes a value the same way and then runs extra work for a few
 * titles, such as enabling group messages only when blocking of other apps' MMS is on, or
 * switching the bubble theme and restarting the app. The static getters read single keys for
 * callers elsewhere.
 */
package com.brimetia.mms.ui.cb;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.brimetia.mms.ui.ConversationList;
import com.brimetia.mms.ui.MessagingPreferenceActivity;
import com.brimetia.mms.ui.ios.CommonSettingInfo;
import com.brimetia.mms.ui.ios.cb.SwitchSettingCb;
import com.brimetia.mms.ui.iosactivity.IosCommonSettingActivity;
import com.brimetia.mms.util.DownloadManager;
import com.brimetia.mms.util.HelperPeople;

public class SendingRingCb extends SwitchSettingCb {
    /**
     * Each row is {title string resource name, preference key, default}. Title names are turned
     * into resource ids at runtime through HelperPeople.getLocalResourceId and compared with
     * info.getTitleId(). Both toggle and isEnabled stop at the first row that matches. A default
     * counts as true only if it equals "true" ignoring case; any other text means false.
     */
    static final String[][] SETTINGS = new String[][] {
    	{"pref_title_show_statusbar", "pref_key_show_statusbar", "false"},
    	{"pref_title_send_message_ring", "pref_key_send_message_ring", "true"},
    	{"pref_title_send_message_vibrate", "pref_key_send_message_vibrate", "false"},
    	{"pref_title_sending_progress", "pref_key_sending_status", "false"},
    	{"pref_title_signature_sms_enable", "pref_key_signature_sms_enable", "false"},
    	{"pref_title_signature_mms_enable", "pref_key_signature_mms_enable", "false"},
    	{"pref_ios6_send_button_summary", "pref_key_send_button_style", "true"},
    	
    	{"pref_title_show_contact_photo", "pref_key_show_contact_photo", "false"},
    	{"pref_title_message_unreadcount", "pref_key_show_unread_count", "false"},    	
        {"pref_title_block_other_smsapp", "pref_key_block_other_smsapp", "false"},
        {"pref_title_block_other_smsapp_mms", "pref_key_block_other_smsapp_mms", "false"},
        
        {"pref_title_led_blink", "pref_key_enable_led_blink", "true"}, 
        
        {"pref_title_auto_pop_message", "pref_key_auto_pop_message", "true"},
        {"pref_title_auto_pop_markread_message", "pref_key_auto_pop_message_markread", "true"},
        {"pref_title_auto_pop_showcontent_message", "pref_key_auto_pop_message_showcontent", "true"},
        {"pref_title_popup_when_locked", "pref_key_popup_when_locked", "true"},
        {"pref_title_quickreply_switch", "pref_key_quickreply_switch", "false"},
        {"pref_auto_unlock_title", "pref_auto_screen_unlock_key", "true"},
        {"pref_auto_screen_on_title", "pref_auto_screen_on_key", "true"},
        
        {"pref_title_notification_enabled", "pref_key_enable_notifications", "true"},
        {"pref_title_auto_showcontent_in_notify", "pref_key_auto_showcontent_in_notify", "true"},
        {"pref_title_notification_iphonering_enable", "pref_key_notifications_iphonering_enable","true"},
        {"pref_title_mms_notification_vibrate_another", "pref_key_mms_notification_vibrate_custom","false"},
        {"pref_title_mms_notification_vibrate_call", "pref_key_mms_notification_vibrate_call","true"},
        
        {"pref_title_mmsc_enable", "pref_key_mmsc_enable", "false"},
        {"pref_title_mms_delivery_reports", "pref_key_mms_delivery_reports", "false"},
        {"pref_title_mms_read_reports", "pref_key_mms_read_reports", "false"},         
        {"pref_title_mms_auto_retrieval", "pref_key_mms_auto_retrieval", "false"},
        {"pref_title_sms_delivery_reports", "pref_key_sms_delivery_reports", "false"},
        {"pref_title_sms_split_160", "pref_key_sms_split_160", "false"},
        {"pref_title_sms_split_counter", "pref_key_sms_split_counter", "false"},
        {"pref_title_mms_send_on_enter", "pref_key_mms_send_on_enter", "true"},
        {"pref_title_show_counter_always", "pref_key_show_counter_always", "true"},  
        {"pref_title_mms_email_addr_completion", "pref_key_mms_email_addr_completion", "false"},
        {"pref_title_templates_show_gesture", "pref_key_templates_show_gesture", "false"},
        
        {"pref_title_show_timestamp", "pref_key_show_timestamp_always", "false"},
        {"pref_title_mms_full_timestamp", "pref_key_mms_full_timestamp", "false"},
        {"pref_title_mms_use_sent_timestamp", "pref_key_mms_use_sent_timestamp", "false"},
        {"pref_title_mms_use_sent_timestamp_gmt_correction", "pref_key_mms_use_sent_timestamp_gmt_correction", "false"},
        {"pref_title_show_messagecount","pref_key_show_message_number", "false"},
        {"pref_title_message_reminder_enable", "pref_key_message_enable_reminder","false"},
        {"pref_title_message_reminder_screenon","pref_key_message_enable_reminder_screenon", "false"},
        {"pref_title_bubble_custom_enable","pref_key_message_bubble_custom_enable","false"},
    
        {"pref_title_emoji_mms_message","pref_key_message_emoji_mms_enable","false"},
        {"pref_title_emoji_ios7_support","pref_key_message_emoji_ios7_support","false"},
        {"pref_title_group_mms_setting","pref_key_message_group_message","false"},
        {"pref_title_popup_time", "pref_key_message_popup_time","true"},
        
        {"pref_title_bubble_enable_bkimage","pref_key_conv_bkimage_enable","false"},
        {"pref_title_theme_ios7_enable","pref_key_conv_theme_ios7_enable","false"},        
        {"pref_title_conv_setting_keyboard_popup","pref_key_conv_keyboard_autopopup","false"},
        {"pref_title_conv_setting_keyboard_close","pref_key_conv_keyboard_autoclose","false"},
        {"pref_title_contact_round_enable","pref_key_conv_contact_circlestyle","true"},
        };
    /**
     * The fallback true here is used only while the key is absent, for example before
     * initDefaultValue has stored the table default of "false" for this key.
     */
    public static boolean IsIos7(Context context) {
    	return getBooleanKey(context, "pref_key_conv_theme_ios7_enable", true);
    }
    /**
     * If no preferences object is returned, the caller's default is passed back unchanged;
     * getIntKey below follows the same pattern.
     */
    public static boolean getBooleanKey(Context context, String key, boolean defaultvalue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean ret = defaultvalue;
        if (prefs != null) {
            ret = prefs.getBoolean(key, defaultvalue);        	
        }
    	return ret;
    }
    public static int getIntKey(Context context, String key, int defaultvalue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int ret = defaultvalue;
        if (prefs != null) {
            ret = prefs.getInt(key, defaultvalue);        	
        }
    	return ret;
    }
    /**
     * Returns whether the prerequisite switch stored under depend is on, treating a missing key as
     * off. When the prerequisite is off and tip is non-empty, a short toast shows Depend on "tip".
     * An empty tip makes the check silent.
     */
    protected boolean getdependence(Context context, final String depend, final String tip) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean ret = prefs.getBoolean(depend, false);
        if (!ret && tip.length() > 0) {
        	Toast.makeText(context, "Depend on \"" + tip.toString() + "\"", Toast.LENGTH_SHORT).show();
        }
        return ret;
    }    

	/**
	 * The fallback here is false, while the table default for this key is true, so before seeding
	 * this reports the LED as off.
	 */
	public static boolean getBlinkLed(Context context) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        boolean v = p.getBoolean("pref_key_enable_led_blink", false);
        return v;		
    }    
	
	/**
	 * Writes only keys that are missing, so values the user has already chosen are kept and
	 * repeated calls change nothing. The two other classes seed their own defaults before this
	 * editor commits.
	 */
	public static void initDefaultValue(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		for (int i = 0; i < SETTINGS.length; i++) {
			if (sp.contains(SETTINGS[i][1])) {
				continue;
			}
			// For example, "TRUE" also stores true, and "yes" stores false.
			if (SETTINGS[i][2].equalsIgnoreCase("true")) {
				edit.putBoolean(SETTINGS[i][1], true);
			} else {
				edit.putBoolean(SETTINGS[i][1], false);
			}
		}

		ShowChoiceListCb.initDefaultValue(context);
		ClickButtonCb.initDefaultValue(context);
		edit.commit();
	}

	@Override
	protected void toggle(final Context context, CommonSettingInfo info, Boolean b) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		// Turning on group messages: outside the US country ISO, only a warning toast is shown and
		// the change goes ahead. If blocking of other apps' MMS is off and the caller is an
		// IosCommonSettingActivity, the method returns before saving, and the screen refreshes
		// later so the switch shows its stored state again. With the prerequisite on, automatic
		// MMS download is enabled.
		if (b && info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_group_mms_setting")) {    	
	    	if (!HelperPeople.getCountryIso(context).equalsIgnoreCase("us")) {
	    		Toast.makeText(context, "network carrier not in us state, can not support group message!", Toast.LENGTH_SHORT).show();
	    	}
	    	if (!getdependence(context, "pref_key_block_other_smsapp_mms", HelperPeople.getLocalResourceString(context, "string", "pref_title_block_other_smsapp_mms"))) {
	    		if (context instanceof IosCommonSettingActivity) {
		    		// new Handler() binds to the calling thread's Looper, so toggle must run on a
		    		// thread that has one, such as the UI thread. The refresh happens 500 ms
		    		// later.
		    		new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							((IosCommonSettingActivity) context).update();
						}
		    		}, 500);
		    		return;
	    		}
	    	} else {
				DownloadManager.getInstance().setAutoDownloadState(context, true);
	    	}
		} else if (!b && info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_group_mms_setting")) {
			// Turning group messages off always disables automatic download, whatever the
			// prerequisite.
			DownloadManager.getInstance().setAutoDownloadState(context, false);
		}
		
		// Stores the new state under the key of the first row whose title id matches. Titles not
		// in the table are not saved here, though the branches below still run for them.
		for (int i = 0; i < SETTINGS.length; i++) {
			if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", SETTINGS[i][0])) {
				edit.putBoolean(SETTINGS[i][1], b);
				edit.commit();
				break;
			}
		}
		
		// Only one of these branches runs. The send-ring branch plays the ring both when the
		// switch is turned on and when it is turned off.
		if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_notification_iphonering_enable")) {
	            if (context instanceof IosCommonSettingActivity) {
	            	((IosCommonSettingActivity) context).update();
	            }
		} else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_send_message_ring")) {
	        MessagingPreferenceActivity.playSendRing(context);		
		} else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_bubble_custom_enable")) {
			MessagingPreferenceActivity.resetBubbleId(context);
		} else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_theme_ios7_enable")) {
			// The stored bubble style name is "IOS 7" when the theme switch is on and "Default"
			// when it is off.
			String theme = "Default";
	        if (b) theme = "IOS 7";
	        edit.putString("pref_key_bubble_style_name", theme);
	        // commit writes synchronously, so the theme name is saved before auto_restart ends the
	        // process.
	        edit.commit();
	        MessagingPreferenceActivity.switchBubbleTheme(context, theme);
	        auto_restart(context);
		}
	}

    // Schedules ConversationList to start again shortly, then kills the current process.
    private void auto_restart(Context context)
    {
          Intent intent = new Intent(context, ConversationList.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
          // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and updates
          // it. NEW_TASK is needed because the intent can start from a non-activity context.
          PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
          AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
          // The alarm fires on the wall clock 100 ms from now, and RTC does not wake a sleeping
          // device. It has to be set before the process is killed below.
          mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, contentIntent);

          android.os.Process.killProcess(android.os.Process.myPid());
          System.exit(10);
    }	
	
	@Override
	protected boolean isEnabled(Context context, CommonSettingInfo info) {
		// Returns false when there are no preferences or no table row matches the title. Otherwise
		// it returns the stored value, falling back to the row's default.
		boolean ret = false;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		if (sp == null) {
			return ret;
		}
		for (int i = 0; i < SETTINGS.length; i++) {
			if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", SETTINGS[i][0])) {
				boolean defaultvalue = SETTINGS[i][2].equalsIgnoreCase("true") ? true: false;
				return sp.getBoolean(SETTINGS[i][1], defaultvalue);
			}
		}
		return ret;
	}

}
