/*
 * Backs a group of settings rows whose values are picked from a list. It supplies the summary text
 * and optional icon shown on each row and, on tap, opens ListChoiceActivity with the choices for
 * that row's preference. Two tables of {title resource name, preference key, default} drive
 * everything: keys listed in SETTINGS_INT are stored as ints and keys in SETTINGS as strings. The
 * static getValue, saveValue and initDefaultValue rely on that split when they read, write and
 * seed the default SharedPreferences. onClick and the instance getValue both find a row by
 * comparing CommonSettingInfo.getTitleId() with the resource id looked up from each title name.
 * Choice lists are passed either as names of array resources (setIntent) or as arrays built in
 * this class (setDynamicIntent).
 */
package com.brimetia.mms.ui.cb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.brimetia.mms.ui.MessagingPreferenceActivity;
import com.brimetia.mms.ui.PictureSelectActivity;
import com.brimetia.mms.ui.ios.CommonSettingInfo;
import com.brimetia.mms.ui.iosactivity.IosCommonSettingActivity;
import com.brimetia.mms.ui.iosactivity.ListChoiceActivity;
import com.brimetia.mms.util.HelperPeople;

import java.util.Calendar;

/**
 * Implements the settings-row callback: onClick opens the chooser, getValue builds the row
 * summary, and updateStatus does nothing.
 */
public class ShowChoiceListCb implements CommonSettingInfo.SettingCallback {
    
    /**
     * Matches the "Medium" entry of getContactSizeValue() and the SETTINGS_INT default for the
     * contact photo size key.
     */
    public static final int DEFAULT_CONTACT_SIZE = 85;
    
    /**
     * Rows of {title string-resource name, preference key, default} for preferences stored as
     * strings. The title names are resolved with HelperPeople.getLocalResourceId and compared with
     * row title ids, so each must name an existing string resource. The bubble send/receive
     * defaults are numeric strings, and getCustomOutId and getCustomInId parse them back to ints.
     */
    public static final String[][] SETTINGS = new String[][] {
                { "pref_title_mms_user_agent",
                  "pref_key_mms_user_agent",  "Default" },
                { "pref_title_notification_vibrateWhen",
                   "pref_key_vibrateWhen", "never" },
                { "pref_title_mms_notification_vibrate_pattern",
                   "pref_key_mms_notification_vibrate_pattern", "" },
                { "pref_title_mms_conversation_font_size",
                   "pref_key_mms_conversation_font_size", "17" },
                { "pref_title_mms_message_font_size",
                   "pref_key_mms_message_font_size", "18" },
                { "pref_title_timestamp_interval",
                  "pref_key_timestamp_interval", "30" },
                { "pref_title_notification_iphonering",
                  "pref_key_iphone_ringtone", MessagingPreferenceActivity.DEFAULT_RING },
                { "pref_title_led_speed",
                 "pref_key_led_speed_select", "Default" },
                { "pref_title_bubble_style",
                 "pref_key_bubble_style_name", "Default" },
                { "pref_title_notify_icon",
                 "pref_key_notify_icon", "stat_notify_sms" },
                { "pref_title_enter_key_type",
                 "pref_key_enter_key_type", "Smile" },
                { "pref_title_launguage_switch",
                 "pref_key_language_name", "en" },
                 { "pref_title_message_reminder_sound",
                  "pref_key_message_reminder_sound", MessagingPreferenceActivity.DEFAULT_RING },
                  { "pref_title_bubble_custom_send",
                  "pref_key_message_bubble_custom_send", "2" },
                  { "pref_title_bubble_custom_receive",
                  "pref_key_message_bubble_custom_receive", "12" }
                };
    
    /**
     * Same layout as SETTINGS, for preferences stored as ints. Each default must parse with
     * Integer.parseInt, since initDefaultValue does so unconditionally. Listing a key here is the
     * only thing that makes the static getValue and saveValue use getInt and putInt for it.
     */
    public static final String[][] SETTINGS_INT = new String[][] {
                { "pref_title_change_dateformat",
                  "pref_key_date_format", "0" },
                { "pref_title_message_reminder_count",
                  "pref_key_message_reminder_number", "1" },
                  { "pref_title_message_reminder_frequency",
                  "pref_key_message_enable_frequency", "5" },
                  { "pref_title_delay_send_message",
                  "pref_key_message_delay_send", "0" },
                  { "pref_title_message_size",
                  "pref_key_mms_message_size_new", "307200" }, 
                  { "pref_title_template_gestures_sensitivity",
                  "pref_key_templates_gestures_sensitivity_value", "3" },
                  {"pref_title_popup_dialog_size",
                   "pref_key_message_popupdialog_size", "95" },
                   {"pref_title_contact_photo_size",
                   "pref_key_message_contactphoto_size", "85" },
                  {"pref_title_bubble_max_width",
                  "pref_key_message_bubble_custom_width", "250" },
                  { "pref_title_led_color",
                 "pref_led_color_key", "-16711936" }
       };
    
    /**
     * Reads a preference as a string whatever its stored type. defaultvalue is used when the key
     * is absent and must be numeric for keys in SETTINGS_INT.
     */
    public static String getValue(Context context, String key, String strdefaultvalue, String defaultvalue) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String ret = "";
        // Membership in SETTINGS_INT, matched ignoring case, picks the accessor. Reading an
        // int-stored key with getString would throw ClassCastException.
        for (int i = 0; i < ShowChoiceListCb.SETTINGS_INT.length; i ++) {
            if (ShowChoiceListCb.SETTINGS_INT[i][1].equalsIgnoreCase(key)) {
                // Appending the int to "" gives its decimal text, so a stored 5 comes back as "5".
                // A non-numeric defaultvalue throws NumberFormatException here, even when the key
                // exists.
                ret += mPrefs.getInt(key, Integer.parseInt(defaultvalue));
                return ret;
            }
        }
        ret = mPrefs.getString(key, defaultvalue);
        return ret;
    }
    
    /**
     * Writes a preference using the type chosen by SETTINGS_INT membership; the last parameter is
     * the value actually written. For an int key it must parse as an int, otherwise
     * NumberFormatException is thrown and nothing is written.
     */
    public static void saveValue(Context context, String key, String strdefaultvalue, String defaultvalue) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mPrefs.edit();
        for (int i = 0; i < ShowChoiceListCb.SETTINGS_INT.length; i ++) {
            if (ShowChoiceListCb.SETTINGS_INT[i][1].equalsIgnoreCase(key)) {
                editor.putInt(key, Integer.parseInt(defaultvalue));
                // commit writes synchronously, so a later read in the same call sees the new
                // value.
                editor.commit();
                return;
            }
        }
        editor.putString(key, defaultvalue);
        editor.commit();
    }

    /**
     * Seeds a default only for keys not already stored, so user choices survive repeated calls.
     * All writes go through one editor and land in a single commit at the end.
     */
    static public void initDefaultValue(Context context) {
        SharedPreferences mPrefs =PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mPrefs.edit();
        for (int i = 0; i < ShowChoiceListCb.SETTINGS_INT.length; i ++) {
            // contains checks what is already stored, not what this editor has queued.
            if (mPrefs.contains(ShowChoiceListCb.SETTINGS_INT[i][1]) == false) {
                editor.putInt(ShowChoiceListCb.SETTINGS_INT[i][1], Integer.parseInt(ShowChoiceListCb.SETTINGS_INT[i][2]));
            }
        }
        
        for (int i = 0; i < ShowChoiceListCb.SETTINGS.length; i ++) {
            if (mPrefs.contains(ShowChoiceListCb.SETTINGS[i][1]) == false) {
                editor.putString(ShowChoiceListCb.SETTINGS[i][1], ShowChoiceListCb.SETTINGS[i][2]);
            }
        }
        
        // migrate the old boolean vibrate setting to the vibrateWhen value
        if (mPrefs.contains("pref_key_vibrateWhen") == false && mPrefs.contains("pref_key_vibrate") == true) {
            String v;
            // An old boolean setting is mapped to one of two localized strings. These become the
            // vibrateWhen value, so they need to match entries of that row's choice list.
            if (mPrefs.getBoolean("pref_key_vibrate", false) == true)
            	v = HelperPeople.getLocalResourceString(context, "string", "prefDefault_vibrate_true");
            else
            	v = HelperPeople.getLocalResourceString(context, "string", "prefDefault_vibrate_false");
            // The SETTINGS loop has already queued the "never" default for a missing vibrateWhen
            // key. This branch still runs, because contains reads stored prefs, and this later
            // putString on the same editor replaces the queued value before commit.
            editor.putString("pref_key_vibrateWhen", v);
        }
        
        editor.commit();
    }
    
    /**
     * Looks up a key's default, ignoring case, in SETTINGS_INT first and then SETTINGS. A key
     * found in both would get the SETTINGS default because the second loop overwrites ret. An
     * unknown key gives "".
     */
    private String findDefaultValue(String key) {
        String ret = "";
        for (int i = 0; i < ShowChoiceListCb.SETTINGS_INT.length; i ++) {
            if (key.equalsIgnoreCase(ShowChoiceListCb.SETTINGS_INT[i][1])) {
                ret = ShowChoiceListCb.SETTINGS_INT[i][2];
                break;
            }
        }
        
        for (int j = 0; j < ShowChoiceListCb.SETTINGS.length; j ++) {
            if (key.equalsIgnoreCase(ShowChoiceListCb.SETTINGS[j][1])) {
                ret = ShowChoiceListCb.SETTINGS[j][2];
                break;
            }
        }
        return ret;
    }
    
    /**
     * Gate for rows that need another boolean option to be off. It returns the inverse of the
     * stored boolean, so an absent key counts as off and the row opens. When the option is on, a
     * toast naming tip is shown, unless tip is empty.
     */
    protected boolean checkEnable(Context context, String depend, String tip) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean ret = prefs.getBoolean(depend, false);
        if (ret == true && tip.length() > 0) {
            Toast.makeText(context, "Please disable \"" + tip.toString() + "\"", Toast.LENGTH_SHORT).show();
        }
        
        return ret ? false : true;
    }
    
    /**
     * Gate for rows that need another boolean option to be on. It returns the stored boolean, with
     * false when the key is absent, and shows a toast naming tip when it is false and tip is
     * non-empty.
     */
    protected boolean getdependence(Context context, String depend, String tip) {
        boolean ret = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(depend, false);
        if (ret == false && tip.length() > 0) {
            Toast.makeText(context, "Depend on \"" + tip.toString() + "\"", Toast.LENGTH_SHORT).show();
        }
        
        return ret;
    }
    
    /**
     * Fills the chooser intent with the names of the value and label array resources as plain
     * strings, not the arrays themselves. Several callers pass the same name twice, making the
     * shown labels equal the stored values. The default comes from findDefaultValue, so the key
     * must be in one of the tables to get a non-empty default. It returns the same intent it was
     * given.
     */
    private Intent setIntent(Context context, Intent it, String value, String name, String key, String title) {
        it.putExtra("arrayvalue", value);
        it.putExtra("arrayname", name);
        it.putExtra("key", key);
        it.putExtra("defaultvalue", findDefaultValue(key));
        it.putExtra("dialogtitle", title);
        
        return it;
    }
    
    /**
     * Same as setIntent but passes the arrays themselves under different extra names. The two
     * arrays are parallel: index n of value pairs with index n of name, which the helper methods
     * below keep by building them in matching order.
     */
    private Intent setDynamicIntent(Context context, Intent it, String []value, String []name, String key, String title) {
        it.putExtra("dynamicarrayvalue", value);
        it.putExtra("dynamicarrayname", name);
        it.putExtra("key", key);
        it.putExtra("defaultvalue", findDefaultValue(key));
        it.putExtra("dialogtitle", title);
        
        return it;
    }
    
    /**
     * Runs when a row is tapped. It walks the title names in order, resolving each to a resource
     * id until one equals the row's title id, then builds and starts one chooser intent. A title
     * matching no branch starts nothing, and so does a branch whose gate fails.
     */
    @Override
    public void onClick(Context context, CommonSettingInfo info, Object obj) {
        // Every branch targets ListChoiceActivity. Only branches that use setDynamicIntent also
        // add the "id" extra.
        Intent it = new Intent();
        it.setClass(context, ListChoiceActivity.class);
        
        int id = HelperPeople.getLocalResourceId(context, "string", "pref_title_delay_send_message");
        
        if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_notification_vibrateWhen")) {
            it = this.setIntent(context, it, 
                    "prefValues_vibrateWhen", "prefValues_vibrateWhen", "pref_key_vibrateWhen", 
                    HelperPeople.getLocalResourceString(context, "string", "prefDialogTitle_vibrateWhen")
                    );
            context.startActivity(it);

        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_mms_notification_vibrate_pattern")) {
            it = this.setIntent(context, it, "pref_mms_notification_vibrate_pattern_values", "pref_mms_notification_vibrate_pattern_entries", "pref_key_mms_notification_vibrate_pattern", 
                    HelperPeople.getLocalResourceString(context, "string", "pref_title_mms_notification_vibrate_pattern"));
            context.startActivity(it);

        }  else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_mms_user_agent")) {
            it = this.setIntent(context, it, 
                    "pref_mms_user_agent_values", "pref_mms_user_agent_entries", "pref_key_mms_user_agent", 
                    HelperPeople.getLocalResourceString(context, "string", "pref_title_mms_user_agent")
                    );
            context.startActivity(it);

        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_mms_conversation_font_size")) {
            it = this.setIntent(context, it, "pref_mms_conversation_font_size_values", "pref_mms_conversation_font_size_entries", "pref_key_mms_conversation_font_size", 
                    HelperPeople.getLocalResourceString(context, "string", "pref_dialogtitle_mms_conversation_font_size"));
            context.startActivity(it);
        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_mms_message_font_size")) {
            it = this.setIntent(context, it, "pref_mms_message_font_size_values", "pref_mms_message_font_size_entries", "pref_key_mms_message_font_size", 
                    HelperPeople.getLocalResourceString(context, "string", "pref_dialogtitle_mms_message_font_size"));
            context.startActivity(it);
        }  else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_template_gestures_sensitivity")) {
            it = this.setIntent(context, it, "pref_templates_gestures_sensitivity_values", "pref_templates_gestures_sensitivity_entries", "pref_key_templates_gestures_sensitivity_value", 
                    HelperPeople.getLocalResourceString(context, "string", "pref_title_template_gestures_sensitivity"));
            context.startActivity(it);
        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_timestamp_interval")) {
            it = this.setIntent(context, it, "pref_timestamp_interval", "pref_timestamp_interval", "pref_key_timestamp_interval", 
                    HelperPeople.getLocalResourceString(context, "string", "pref_title_timestamp_interval"));
            context.startActivity(it);
        }else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_change_dateformat")) {
            id = HelperPeople.getLocalResourceId(context, "string", "pref_title_change_dateformat");
            // The title resource id is sent as a decimal string, not an int extra.
            it.putExtra("id", id + "");
            this.setDynamicIntent(context, it, getDateFormatValue(), getDateFormatName(),
                    "pref_key_date_format", HelperPeople.getLocalResourceString(context, "string", "pref_title_change_dateformat"));
            context.startActivity(it);
        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_message_reminder_count")) {
            // The reminder count, frequency and sound rows all require
            // pref_key_message_enable_reminder to be true. Otherwise only a toast naming the
            // reminder-enable option appears.
            if (this.getdependence(context,
                     "pref_key_message_enable_reminder", HelperPeople.getLocalResourceString(context, "string", "pref_title_message_reminder_enable")) == true) {
                id = HelperPeople.getLocalResourceId(context, "string", "pref_title_message_reminder_count");
                it.putExtra("id", id + "");
                // The same array serves as values and labels, so the stored number is exactly the
                // text shown.
                this.setDynamicIntent(context, it, getReminderCount(), getReminderCount(), 
                        "pref_key_message_reminder_number", HelperPeople.getLocalResourceString(context, "string", "pref_title_message_reminder_count"));
                context.startActivity(it);
            }
        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_message_reminder_frequency")) {
            if (this.getdependence(context,
                     "pref_key_message_enable_reminder", HelperPeople.getLocalResourceString(context, "string", "pref_title_message_reminder_enable")) == true) {
                id = HelperPeople.getLocalResourceId(context, "string", "pref_title_message_reminder_frequency");
                it.putExtra("id", id + "");
                // Frequency reuses the count list {1, 2, 4, 5, 10}. Its SETTINGS_INT default of 5
                // is one of those entries.
                this.setDynamicIntent(context, it, getReminderCount(), getReminderCount(), 
                        "pref_key_message_enable_frequency", HelperPeople.getLocalResourceString(context, "string", "pref_title_message_reminder_frequency"));
                context.startActivity(it);
            }
        }  else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_message_reminder_sound")) {
            if (this.getdependence(context,
                     "pref_key_message_enable_reminder", HelperPeople.getLocalResourceString(context, "string", "pref_title_message_reminder_enable")) == true) {
                id = HelperPeople.getLocalResourceId(context, "string", "pref_title_message_reminder_sound");
                it.putExtra("id", id + "");
                this.setDynamicIntent(context, it, 
                        MessagingPreferenceActivity.getiPhoneRingArrayValues(context),  
                        MessagingPreferenceActivity.getiPhoneRingArray(context),
                        "pref_key_message_reminder_sound", 
                        HelperPeople.getLocalResourceString(context, "string", "pref_title_message_reminder_sound"));
                context.startActivity(it);
            }
        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_delay_send_message")) {
                id = HelperPeople.getLocalResourceId(context, "string", "pref_title_delay_send_message");
                it.putExtra("id", id + "");
                // Delay choices are {0, 1, 3, 5, 7, 10}, shown as-is. The SETTINGS_INT default is
                // 0.
                this.setDynamicIntent(context, it, getDelaySend(), getDelaySend(), 
                        "pref_key_message_delay_send", HelperPeople.getLocalResourceString(context, "string", "pref_title_delay_send_message"));
                context.startActivity(it);
        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_popup_dialog_size")) {
                id = HelperPeople.getLocalResourceId(context, "string", "pref_title_popup_dialog_size");
                it.putExtra("id", id + "");
                // Values 80, 90 and 95 pair with Small, Medium and Big. The SETTINGS_INT default
                // of 95 is therefore Big.
                this.setDynamicIntent(context, it, getPopupSizeValue(), getPopupSize(), 
                        "pref_key_message_popupdialog_size", HelperPeople.getLocalResourceString(context, "string", "pref_title_popup_dialog_size"));
                context.startActivity(it);
        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_contact_photo_size")) {
            id = HelperPeople.getLocalResourceId(context, "string", "pref_title_contact_photo_size");
            it.putExtra("id", id + "");
            this.setDynamicIntent(context, it, getContactSizeValue(), getContactSize(), 
                    "pref_key_message_contactphoto_size", HelperPeople.getLocalResourceString(context, "string", "pref_title_contact_photo_size"));
            context.startActivity(it);
        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_notification_iphonering")) {
            // The ringtone chooser opens only when pref_key_notifications_iphonering_enable is
            // true, the same flag getRing checks before showing a summary.
            if (this.getdependence(context,
                    "pref_key_notifications_iphonering_enable", HelperPeople.getLocalResourceString(context, "string", "pref_title_notification_iphonering_enable")) == true) {
                id = HelperPeople.getLocalResourceId(context, "string", "pref_title_notification_iphonering");
                it.putExtra("id", id + "");
                this.setDynamicIntent(context, it, 
                        MessagingPreferenceActivity.getiPhoneRingArrayValues(context),  
                        MessagingPreferenceActivity.getiPhoneRingArray(context), 
                        "pref_key_iphone_ringtone", 
                        HelperPeople.getLocalResourceString(context, "string", "pref_title_notification_iphonering"));
                context.startActivity(it);
            }
        }
            else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_led_speed")) {
                    // The array resource shares the title's name and is used for both values and
                    // labels.
                    it = this.setIntent(context, it, 
                    		"pref_title_led_speed", "pref_title_led_speed", "pref_key_led_speed_select", 
    	                    HelperPeople.getLocalResourceString(context, "string", "pref_title_led_speed"));
                    context.startActivity(it);
             }
            else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_bubble_style")) {
            	
                // Preset bubble styles open only while custom bubbles are off. The custom send and
                // receive rows below require the same flag to be on, so exactly one of these
                // choosers can open at a time.
                if (this.checkEnable(context, "pref_key_message_bubble_custom_enable", 
                		HelperPeople.getLocalResourceString(context, "string", "pref_title_bubble_custom_enable")) == true) {
     			   it = this.setIntent(context, it, 
 		                    "pref_title_bubble_style", "pref_title_bubble_style", "pref_key_bubble_style_name", 
 		                    HelperPeople.getLocalResourceString(context, "string", "pref_title_bubble_style"));
 		           context.startActivity(it);
                }                
            }
            else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_message_size")) {
			   // Values and labels come from two different array resources, so the stored value
			   // (default 307200) may differ from the text shown.
			   it = this.setIntent(context, it, 
		                    "pref_title_message_size_value", "pref_title_message_size", "pref_key_mms_message_size_new", 
		                    HelperPeople.getLocalResourceString(context, "string", "pref_title_message_size"));
		           context.startActivity(it);
            } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_notify_icon")) {
                it = this.setIntent(context, it, 
                         "pref_title_notify_icon_value", "pref_title_notify_icon", "pref_key_notify_icon", 
                         HelperPeople.getLocalResourceString(context, "string", "pref_title_notify_icon"));
                context.startActivity(it);            	
            } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_enter_key_type")) {
                it = this.setIntent(context, it, 
                		"pref_title_enter_key_type", "pref_title_enter_key_type", "pref_key_enter_key_type", 
		                HelperPeople.getLocalResourceString(context, "string", "pref_title_enter_key_type"));
                context.startActivity(it);  
            } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_launguage_switch")) {
                it = this.setIntent(context, it, 
                		"pref_title_language_switch_value", "pref_title_language_switch", "pref_key_language_name", 
		                HelperPeople.getLocalResourceString(context, "string", "pref_title_launguage_switch"));
                context.startActivity(it);              	
            } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_bubble_custom_send")) {
            	// Both custom bubble rows offer numbers 1 to 12, and the stored choice is later
            	// turned into a drawable id by getCustomOutId or getCustomInId.
            	if (this.getdependence(context,
                        "pref_key_message_bubble_custom_enable", 
                        HelperPeople.getLocalResourceString(context, "string", "pref_title_bubble_custom_enable")) == true) {
	 	                id = HelperPeople.getLocalResourceId(context, "string", "pref_title_bubble_custom_send");
		                it.putExtra("id", id + "");
		                this.setDynamicIntent(context, it, getCustomBubble(), getCustomBubbleName(), 
		                        "pref_key_message_bubble_custom_send", 
		                        HelperPeople.getLocalResourceString(context, "string", "pref_title_bubble_custom_send"));
		                context.startActivity(it);
            	}
            } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_bubble_custom_receive")) {
            	
	                if (this.getdependence(context,
                            "pref_key_message_bubble_custom_enable",
                            HelperPeople.getLocalResourceString(context, "string", "pref_title_bubble_custom_enable")) == true) {
	 	                id = HelperPeople.getLocalResourceId(context, "string", "pref_title_bubble_custom_receive");
		                it.putExtra("id", id + "");
		                this.setDynamicIntent(context, it, getCustomBubble(), getCustomBubbleName(), 
		                        "pref_key_message_bubble_custom_receive", 
		                        HelperPeople.getLocalResourceString(context, "string", "pref_title_bubble_custom_receive"));
		                context.startActivity(it);		                
	                }
            } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_bubble_max_width")) {

		            id = HelperPeople.getLocalResourceId(context, "string", "pref_title_bubble_max_width");
		            it.putExtra("id", id + "");
		            this.setDynamicIntent(context, it, getCustomBubbleWidth(), getCustomBubbleWidth(), 
		                    "pref_key_message_bubble_custom_width", 
		                    HelperPeople.getLocalResourceString(context, "string", "pref_title_bubble_max_width"));
		            context.startActivity(it);
            } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_led_color")) {

	            id = HelperPeople.getLocalResourceId(context, "string", "pref_title_led_color");
	            it.putExtra("id", id + "");
	            // The LED values are decimal ARGB ints paired with color names. The "Custom"
	            // entry's value is not numeric.
	            this.setDynamicIntent(context, it, getCustomLedColorValue(), getCustomLedColor(), 
	                    "pref_led_color_key", 
	                    HelperPeople.getLocalResourceString(context, "string", "pref_title_led_color"));
	            context.startActivity(it);
            }
                  
    }
    
    /**
     * Builds the ringtone summary. With the ringtone option off it returns "", so the row shows no
     * text. Otherwise it keeps the last path segment and drops everything up to and including its
     * last "sms-".
     */
    private String getRing(Context context, String value) {
    	String ret = "";
    	SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    	
        if (mPrefs.getBoolean("pref_key_notifications_iphonering_enable", false) == false) {
            ret = "";
        } else {
        	// show only the file name, without the "sms-" prefix
        	String []t = value.split("/");
        	if (t.length > 0) {
                String str = t[t.length - 1];
                int pos = str.lastIndexOf("sms-");
                // Example: "a/b/sms-Chime" gives segment "sms-Chime", where "sms-" is found at 0,
                // so pos becomes 4 and "Chime" is returned. A segment without "sms-" is returned
                // whole.
                if (pos < 0) pos = 0;
                else pos += "sms-".length();
                ret = str.substring(pos, str.length());
        	} else {
        		ret = value;
        	}
        } 

        return ret; 
    }
    
    /**
     * Turns a stored notification icon value into its label using the two parallel array
     * resources, matched ignoring case. A value found in neither array is returned as given.
     */
    private String getNotifyIcon(Context context, String value) {
    	String ret = value;
    	String []values = context.getResources().getStringArray(
    			HelperPeople.getLocalResourceId(context, "array", "pref_title_notify_icon"));
    	String []values2 = context.getResources().getStringArray(
    			HelperPeople.getLocalResourceId(context, "array", "pref_title_notify_icon_value"));
    	if (values.length > 0 && values2.length > 0) {
	    	for (int i = 0; i < values2.length; i ++) {
	    		if (values2[i].equalsIgnoreCase(value)) {
	    			ret = values[i];
	    			break;
	    		}
	    	}
    	}
    	return ret;
    }
    
    /**
     * Loads the icon for the stored notification icon choice. "custom" loads a user image file
     * through PictureSelectActivity, and any other value is treated as a drawable resource name.
     * Any exception, such as an unknown name, yields null, and callers then leave the row without
     * an icon.
     */
    private Drawable getCustomNotify(Context context) {
    	SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    	String iconname = mPrefs.getString("pref_key_notify_icon", "stat_notify_sms");
    	Drawable ret = null;
    	try {	
	    	if (iconname.equalsIgnoreCase("custom") == true) {
	    		ret = PictureSelectActivity.getCustomIconDrawable(context, "notify_custom.png");
	    	} else {
				int id = HelperPeople.getLocalResourceId(context, "drawable", iconname);
				ret = context.getResources().getDrawable(id);
	    	}
    	} catch (Exception ex) {
    		ret = null;
    	}
    	return ret;
    }
    
    /**
     * Parses the stored send-bubble number, with a default of "2" matching SETTINGS, and maps it
     * to a drawable id through MessagingPreferenceActivity. A non-numeric value or any exception
     * gives -1, which getValue treats as no icon.
     */
    private int getCustomOutId(Context context) {
    	String id = PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_key_message_bubble_custom_send", "2");
    	int ret = -1;
    	try {
	    	int iid = Integer.parseInt(id);
	    	ret = MessagingPreferenceActivity.getCustomOutId(context, iid);
    	} catch (Exception ex) {
    		ret = -1;
    	}
    	return ret;
    }
    
    /**
     * Receive-side counterpart of getCustomOutId, with a default of "12" and -1 on failure.
     */
    private int getCustomInId(Context context) {
    	String id = PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_key_message_bubble_custom_receive", "12");
    	int ret = -1;
    	try {
	    	int iid = Integer.parseInt(id);
	    	ret = MessagingPreferenceActivity.getCustomInId(context, iid);
    	} catch (Exception ex) {
    		ret = -1;
    	}
    	return ret;
    }
    
    

    /**
     * The stored int is an index into getDateFormatName(). An index out of range gives "".
     */
    private String getDateFormatResult(Context context) {
    	String []array = this.getDateFormatName();
    	// A missing key gives index 0, the month-name-first label.
    	int pos = PreferenceManager.getDefaultSharedPreferences(context)
    		.getInt("pref_key_date_format", 0);
    	if (pos >= 0 && pos < array.length) {
    		return array[pos];
    	} else {
    		return "";
    	}
    }
    
    /**
     * Returns the summary text for a row. Int-stored rows are checked first, then string-stored
     * rows. Some rows replace the raw value with a label or attach an icon through
     * setFootDrawable, and the text is cut to a maximum length. A title found in neither table
     * gives "".
     */
    @Override
    public Object getValue(Context context, CommonSettingInfo info) {
        // Maximum summary length: 9 characters for raw values, 11 for rows whose value is replaced
        // by a label. The int loop returns on a match, so the string loop always starts with 9.
        int fix = 9;
        for (int i = 0; i < ShowChoiceListCb.SETTINGS_INT.length; i ++) {
            if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", ShowChoiceListCb.SETTINGS_INT[i][0])) {
                // The raw stored value is fetched first. It is the final text only for rows not
                // handled by the branches below, such as delay send or bubble width.
                String ret = IosCommonSettingActivity.getIntValue(context, ShowChoiceListCb.SETTINGS_INT[i][1], ShowChoiceListCb.SETTINGS_INT[i][2], false);
                if (ShowChoiceListCb.SETTINGS_INT[i][0].equalsIgnoreCase("pref_title_change_dateformat") == true) {
                	ret = this.getDateFormatResult(context);
                	fix = 11;
                } else if (ShowChoiceListCb.SETTINGS_INT[i][0].equalsIgnoreCase("pref_title_popup_dialog_size") == true) {
                	ret = this.getSizeString(context);
                	fix = 11;
                } else if (ShowChoiceListCb.SETTINGS_INT[i][0].equalsIgnoreCase("pref_title_contact_photo_size") == true) {
                	ret = this.getContactSizeString(context);
                	fix = 11;   
                } else if (ShowChoiceListCb.SETTINGS_INT[i][0].equalsIgnoreCase("pref_title_led_color") == true) {
                	ret = this.getColorString(context);
                	fix = 11;
                }

                // Longer text keeps its first fix characters plus "...". A date label "September
                // 22, 2010" (18 characters) with fix 11 becomes "September 2...".
                if (ret.length() > fix) {
                	ret = ret.subSequence(0, fix) + "...";
                }
                return  ret;
                
            }
        }
        for (int i = 0; i < ShowChoiceListCb.SETTINGS.length; i ++) {
            if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", ShowChoiceListCb.SETTINGS[i][0])) {
                String ret = IosCommonSettingActivity.getValue(context, ShowChoiceListCb.SETTINGS[i][1], ShowChoiceListCb.SETTINGS[i][2]);
                if (ShowChoiceListCb.SETTINGS[i][0].equalsIgnoreCase("pref_title_notification_iphonering")  == true ||
                	ShowChoiceListCb.SETTINGS[i][0].equalsIgnoreCase("pref_title_message_reminder_sound")  == true) {
                	// Both ringtone rows share the ringtone enable flag through getRing, so with
                	// it off both show empty text.
                	ret = this.getRing(context, ret);
                	fix = 11;
                	
                } else if (ShowChoiceListCb.SETTINGS[i][0].equalsIgnoreCase("pref_title_notify_icon")  == true) {
                	// This row shows only the icon; the text is cleared whether or not the icon
                	// loaded.
                	Drawable icon = this.getCustomNotify(context);
                	if (icon != null) {
                		info.setFootDrawable(icon, null, null, null);
                	}
                	ret = "";
                	fix = 11;
                } else if (ShowChoiceListCb.SETTINGS[i][0].equalsIgnoreCase("pref_title_bubble_custom_send")  == true) {
                	// The send and receive rows keep fix at 9 and show their stored number next to
                	// the bubble drawable. A lookup failure of -1 skips the drawable.
                	int id = this.getCustomOutId(context);
                	if (id > 0) {
                		info.setFootDrawable(context.getResources().getDrawable(id), null, null, null);
                	}
                } else if (ShowChoiceListCb.SETTINGS[i][0].equalsIgnoreCase("pref_title_bubble_custom_receive")  == true) {
                	int id = this.getCustomInId(context);
                	if (id > 0) {
                		info.setFootDrawable(context.getResources().getDrawable(id), null, null, null);
                	}
                }
                if (ret.length() > fix) {
                	ret = ret.subSequence(0, fix) + "...";
                }
                return  ret;
            }
        }
        
        return "";
    }
    
    /**
     * Labels every format using today's date, in the same order as getDateFormatValue(), so index
     * n in one array matches index n in the other. The month passed to HelperPeople.getMonth is
     * zero-based.
     */
    private  String[] getDateFormatName() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int y = c.get(Calendar.YEAR);
        // m is one-based for the numeric formats, and m-1 converts it back for the month-name
        // lookup. Numbers are not zero-padded.
        int m = c.get(Calendar.MONTH) + 1;
        int d = c.get(Calendar.DATE);
        String []v = new String[] {
            String.format("%s %d, %d", HelperPeople.getMonth(m-1), d, y),
            String.format("%d %s, %d", d, HelperPeople.getMonth(m-1), y),
            String.format("%d, %s %d", y, HelperPeople.getMonth(m-1), d),
            String.format("%d/%d/%d", m, d ,y),
            String.format("%d/%d/%d", d, m, y),
            String.format("%d/%d/%d", y, m, d)
            };
        
        return v;
    }

    /**
     * The values are the indices read back by getDateFormatResult, so their order must match
     * getDateFormatName().
     */
    private  String[] getDateFormatValue() {
        //  0  September 22, 2010
        //  1  22 September, 2010
        //  2  2010, September 22
        //  3  9/22/2010
        //  4  22/9/2010
        //  5  2010/9/22
        String []v = new String[] {"0", "1", "2", "3", "4", "5" };
        return v;
    }
    
    private String[] getReminderCount() {
        // Serves as both values and labels for the reminder count and frequency rows.
        String []v = new String[] {"1", "2", "4", "5", "10" };
        return v;
    }
    
    private String[] getDelaySend() {
        // Serves as both values and labels for the delay send row.
        String []v = new String[] {"0", "1", "3", "5", "7", "10" };
        return v;
    }
    
    private String[] getPopupSize() {
        // Labels for getPopupSizeValue(), in the same order.
        String []v = new String[] {"Small", "Medium", "Big" };
        return v;
    }
    
    private String[] getContactSize() {
        // Labels for getContactSizeValue(), in the same order.
        String []v = new String[] {"Small", "Medium", "Big" };
        return v;
    }
    
    private String[] getContactSizeValue() {
        // 70, 85 and 85 map to Small, Medium and Big. 85 is DEFAULT_CONTACT_SIZE.
        String []v = new String[] {"70", "85", "100" };
        return v;
    }
    
    private String[] getPopupSizeValue() {
        // 80, 90 and 95 map to Small, Medium and Big.
        String []v = new String[] {"80", "90", "95" };
        return v;
    }
    
    private String[] getCustomBubbleName() {
        // Labels equal the values in getCustomBubble(), so the chooser shows bubble numbers 1 to
        // 12.
        String []v = new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };
        return v;
    }
    
    private String[] getCustomBubble() {
        // Values covering the send default 2 and the receive default 12 from SETTINGS.
        String []v = new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };
        return v;
    }
    
    private String[] getCustomBubbleWidth() {
        // Used as both values and labels. The SETTINGS_INT default of 250 is the second entry.
        String []v = new String[] {"150", "250", "300", "350", "400", "450", "500" };
        return v;
    }
    
    private String[] getCustomLedColor() {
        String []v = new String[] {"Blue", "Green", "Red", "Yellow", "Magenta", "Cyan", "Custom" };
        return v;
    }
    
    private String[] getCustomLedColorValue() {
        // Each number is the signed int form of the opaque color named at the same index in
        // getCustomLedColor(), for example -16711936 for Green, the value of Color.GREEN used as
        // the default in getColorString. "Custom" can never equal an int's decimal text.
        String []v = new String[] {"-16776961", "-16711936", "-65536", "-256", "-65281", "-16711681", "Custom" };
        return v;
    }
    
    /**
     * Maps the stored photo size to its label by comparing decimal text, for example 85 to
     * "Medium". A value not in the list, or a missing key with its fallback of 100, shows "Big".
     */
    private String getContactSizeString(Context context) {
    	int v = PreferenceManager.getDefaultSharedPreferences(context)
    		.getInt("pref_key_message_contactphoto_size", 100);
    	String []values = this.getContactSizeValue();
    	String []name = this.getContactSize();
    	for (int i = 0; i < name.length; i ++) {
    		if (values[i].equalsIgnoreCase(v + "") == true) {
    			return name[i];
    		}
    	}
    	
    	return name[2];
    }
    
    /**
     * Same mapping for the popup size. An unmatched value, or the fallback of 95, shows "Big".
     */
    private String getSizeString(Context context) {
    	int v = PreferenceManager.getDefaultSharedPreferences(context)
    		.getInt("pref_key_message_popupdialog_size", 95);
    	String []values = this.getPopupSizeValue();
    	String []name = this.getPopupSize();
    	for (int i = 0; i < name.length; i ++) {
    		if (values[i].equalsIgnoreCase(v + "") == true) {
    			return name[i];
    		}
    	}

    	return name[2];
    }
    
    /**
     * Names a preset LED color by exact int match, for example -65536 gives "Red". Since "Custom"
     * never matches, every other stored color falls through to hex.
     */
    private String getColorString(Context context) {
    	int v = PreferenceManager.getDefaultSharedPreferences(context)
    		.getInt("pref_led_color_key", Color.GREEN);
    	String []values = this.getCustomLedColorValue();
    	String []name = this.getCustomLedColor();
    	for (int i = 0; i < name.length; i ++) {
    		if (values[i].equalsIgnoreCase(v + "") == true) {
    			return name[i];
    		}
    	}
    	
    	// not a preset color: show it as hex
    	String ret = Integer.toHexString(v);
    	// Integer.toHexString gives the unsigned 8-digit form for opaque colors, so -8388608
    	// becomes "ff800000" and then "#FF800000". That is 9 characters, within the 11-character
    	// limit getValue applies.
    	return ("#" + ret).toUpperCase();
    }

    @Override
    public void updateStatus(Context context, CommonSettingInfo info, Object obj) {

    }

}
