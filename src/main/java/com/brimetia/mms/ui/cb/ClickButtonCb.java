/*
 * Handles clicks and summary text for rows of a settings list by matching each row's title
 * resource id against ids looked up by name at call time. onClick opens input or selection dialogs
 * from MessagingPreferenceActivity, starts activities or shows a toast, often only after
 * getdependence or checkEnable confirms a boolean preference. Several dialogs refresh the hosting
 * IosCommonSettingActivity when dismissed. getValue builds each row's summary from the preference
 * named in SETTINGS, and initDefaultValue seeds the missing ones.
 */
package com.brimetia.mms.ui.cb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.widget.Toast;

import com.brimetia.mms.MmsApp;
import com.brimetia.mms.templates.TemplatesListActivity;
import com.brimetia.mms.ui.ManageSimMessages;
import com.brimetia.mms.ui.MessageListView;
import com.brimetia.mms.ui.MessageUtils;
import com.brimetia.mms.ui.MessagingPreferenceActivity;
import com.brimetia.mms.ui.PictureSelectActivity;
import com.brimetia.mms.ui.ios.CommonSettingInfo;
import com.brimetia.mms.ui.ios.IosStatusBarLikeActivity;
import com.brimetia.mms.ui.iosactivity.IosCommonSettingActivity;
import com.brimetia.mms.ui.iosactivity.NotificationDetailActivity;
import com.brimetia.mms.util.HelperPeople;

public class ClickButtonCb implements CommonSettingInfo.SettingCallback {

    /**
     * Each row holds a title string resource name, the preference key it edits and a default
     * value; getValue and initDefaultValue both walk this table.
     */
    public final static String[][] SETTINGS = {
        { "pref_title_signature_content", "pref_key_signature_content", ""},
        { "pref_title_led_color", "pref_led_color_key", "-16711936"},
        { "pref_title_save_location", "pref_save_location", "download"},
        { "pref_title_custom_simcard", "pref_key_simcard_name", ""},
        { "pref_title_emoji_mms_message_subject", "pref_key_message_emoji_mms_subject", "Emoji message"},
        { "pref_title_ios7_style_statusbar", "pref_key_simcard_name_ios7", ""},
    };

    /**
     * Writes a default only for keys not yet stored, so user values survive repeat calls; the LED
     * color row is parsed and stored as an int, every other row as a string, and all are saved in
     * one commit.
     */
    public static void initDefaultValue(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sp.edit();
        for (int i = 0; i < SETTINGS.length; i++) {
            if (!sp.contains(SETTINGS[i][1])) {
                if (SETTINGS[i][0].equalsIgnoreCase("pref_title_led_color")) {
                    edit.putInt(SETTINGS[i][1], Integer.parseInt(SETTINGS[i][2]));
                } else {
                    edit.putString(SETTINGS[i][1], SETTINGS[i][2]);
                }
            }
        }
        edit.commit();
    }

    /**
     * Returns the boolean preference named by depend, false when absent, and toasts the tip when
     * that setting is off; tip must be non-null, and an empty tip suppresses the toast.
     */
    protected boolean getdependence(Context context, String depend, String tip) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean ret = prefs.getBoolean(depend, false);
        if (ret == false && tip.length() > 0) {
            Toast.makeText(context, "Depend on \"" + tip.toString() + "\"", Toast.LENGTH_SHORT).show();
        }
        return ret;
    }

    /**
     * The inverse check: returns true only when the depend preference is off or absent, and when
     * it is on asks the user to disable the tip's setting.
     */
    protected boolean checkEnable(Context context, String depend, String tip) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean ret = prefs.getBoolean(depend, false);
        if (ret == true && tip.length() > 0) {
            Toast.makeText(context, "Please disable \"" + tip.toString() + "\"", Toast.LENGTH_SHORT).show();
        }
        return (ret == true) ? false : true;
    }

    private void hideStatusbar(Context context) {
        if (context instanceof IosStatusBarLikeActivity) {}
    }

    private void showStatusbar(Context context) {
        if (context instanceof IosStatusBarLikeActivity) {}
    }

    @Override
    public void onClick(final Context context, CommonSettingInfo info,
            Object args) {
        // Ids are resolved by name on every comparison and the first matching branch wins; a title
        // matching no branch does nothing.
        if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_signature_content")) {
            if (getdependence(context, "pref_key_signature_sms_enable", HelperPeople.getLocalResourceString(context, "string", "pref_title_signature_sms_enable"))) {
                hideStatusbar(context);
                Dialog dialog = MessagingPreferenceActivity.showInputStringDialog(context, HelperPeople.getLocalResourceString(context, "string", "pref_send_signature_title"),
                    "pref_key_signature_content", "");
                // Refreshing on dismiss lets the host list show the new value; the listener is
                // attached only when a dialog came back and the context is that settings activity.
                if (null != dialog && context instanceof IosCommonSettingActivity) {
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ((IosCommonSettingActivity) context).update();
                        }
                    });
                }
            }
        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_default_sms_manage")) {
            HelperPeople.setDefaultSMS(context);
        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_led_color")) {
            if (getdependence(context, "pref_key_enable_led_blink", HelperPeople.getLocalResourceString(context, "string", "pref_title_led_blink"))) {
                Dialog dialog = MessagingPreferenceActivity.showLedColorSelectDialog(context);
                if (null != dialog && context instanceof IosCommonSettingActivity) {
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ((IosCommonSettingActivity) context).update();
                        }
                    });
                }
            }
        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_emoji_mms_message_subject")) {
            // The subject dialog depends on the emoji MMS switch and starts from Emoji message.
            if (getdependence(context, "pref_key_message_emoji_mms_enable", HelperPeople.getLocalResourceString(context, "string", "pref_title_emoji_mms_message_subject"))) {
                Dialog dialog = MessagingPreferenceActivity.showInputStringDialog(context, HelperPeople.getLocalResourceString(context, "string", "pref_title_emoji_mms_message_subject"),
                    "pref_key_message_emoji_mms_subject", "Emoji message");
                if (null != dialog && context instanceof IosCommonSettingActivity) {
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ((IosCommonSettingActivity) context).update();
                        }
                    });
                }
            }
        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_save_location")) {
            // The save location dialog needs no enabling switch and starts from download.
            hideStatusbar(context);
            Dialog dialog = MessagingPreferenceActivity.showInputStringDialog(context, HelperPeople.getLocalResourceString(context, "string", "pref_title_save_location"),
                "pref_save_location", "download");

            // Here the activity check sits inside the listener, so the listener is attached for
            // any context.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (context instanceof IosCommonSettingActivity) {
                        ((IosCommonSettingActivity) context).update();
                    }
                }
            });
        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_mms_mmsc")) {
            // The three MMSC rows all require the MMSC enable switch and seed their dialog with
            // the current value from getMmscInfo; they attach no dismiss listener.
            if (getdependence(context, "pref_key_mmsc_enable", HelperPeople.getLocalResourceString(context, "string", "pref_title_mmsc_enable"))) {
                hideStatusbar(context);
                MessagingPreferenceActivity.showInputStringDialog(context, HelperPeople.getLocalResourceString(context, "string", "pref_title_mms_mmsc"), "pref_key_mms_mmsc", MessagingPreferenceActivity.getMmscInfo(context, "pref_key_mms_mmsc"));
            }
        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_mms_mmsc_port")) {
            if (getdependence(context, "pref_key_mmsc_enable", HelperPeople.getLocalResourceString(context, "string", "pref_title_mmsc_enable"))) {
                hideStatusbar(context);
                MessagingPreferenceActivity.showInputStringDialog(context, HelperPeople.getLocalResourceString(context, "string", "pref_title_mms_mmsc_port"), "pref_key_mms_mmsc_port", MessagingPreferenceActivity.getMmscInfo(context, "pref_key_mms_mmsc_port"));
            }
        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_mms_mmsc_proxy")) {
            if (getdependence(context, "pref_key_mmsc_enable", HelperPeople.getLocalResourceString(context, "string", "pref_title_mmsc_enable"))) {
                hideStatusbar(context);
                MessagingPreferenceActivity.showInputStringDialog(context, HelperPeople.getLocalResourceString(context, "string", "pref_title_mms_mmsc_proxy"), "pref_key_mms_mmsc_proxy", MessagingPreferenceActivity.getMmscInfo(context, "pref_key_mms_mmsc_proxy"));
            }
        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_enter_key_type")) {
            MessagingPreferenceActivity.showEnterTypeSelectDialog(context);
        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_timestamp_interval")) {
            MessagingPreferenceActivity.showTimeSelectDialog(context);
        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_mmsc_test")) {
            MessagingPreferenceActivity.executeMmscTest(context);
        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_templates_manage")) {
            Intent intent = new Intent(context, TemplatesListActivity.class);
            context.startActivity(intent);
        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_notification_ringtone")) {
            // Picking a ringtone is allowed only while the iPhone ring option is turned off.
            if (checkEnable(context, "pref_key_notifications_iphonering_enable", HelperPeople.getLocalResourceString(context, "string", "pref_title_notification_iphonering_enable"))) {
                NotificationDetailActivity.doPickRingtone(context);
            }
        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_manage_sim_messages")) {
            // Without an ICC card only a toast is shown.
            if (!MmsApp.getApplication().getTelephonyManager().hasIccCard()) {
                Toast.makeText(context, "Not found any sim card!", Toast.LENGTH_SHORT).show();
            } else {
                context.startActivity(new Intent(context, ManageSimMessages.class));
            }
        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_bubble_custom_bkimage")) {
            if (getdependence(context, "pref_key_conv_bkimage_enable", HelperPeople.getLocalResourceString(context, "string", "pref_title_bubble_enable_bkimage"))) {
                int scr_w = HelperPeople.getScreenWidth(context);
                int scr_h = HelperPeople.getScreenHeight(context);
                // Swaps the two values with three XORs so scr_w is the shorter side: 1920 by 1080
                // becomes width 1080, height 1920.
                if (scr_w > scr_h) {
                    scr_w = scr_w ^ scr_h;
                    scr_h = scr_w ^ scr_h;
                    scr_w = scr_w ^ scr_h;
                }
                int h = MessageListView.getListViewHeight(context);
                // When the list height comes back as zero, three quarters of the screen height is
                // used, 1440 for a 1920 screen.
                if (h == 0) {
                    h = scr_h * 3 / 4;
                }
                // The picker receives the target width, height and a file name as extras.
                Intent intent = new Intent(context, PictureSelectActivity.class);
                intent.putExtra("width", scr_w);
                intent.putExtra("height", h);
                intent.putExtra("filename", "conv_bk_image.png");

                context.startActivity(intent);
            }
        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_custom_simcard")) {
            // A missing SIM only warns; the name dialog still opens.
            if (!MmsApp.getApplication().getTelephonyManager().hasIccCard()) {
                Toast.makeText(context, "Not found any sim card!!", Toast.LENGTH_SHORT).show();
            }
            hideStatusbar(context);
            Dialog dialog = MessagingPreferenceActivity.showInputStringDialog(context, HelperPeople.getLocalResourceString(context, "string", "pref_title_custom_simcard"),
                "pref_key_simcard_name", "");
            // This listener casts context without a check, so this row expects to be clicked from
            // IosCommonSettingActivity.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ((IosCommonSettingActivity) context).update();
                }
            });
        } else if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_ios7_style_statusbar")) {
             HelperPeople.rate(context, "com.brimetia.statusbar");
        }
    }

    private void dialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Custom conversation background？");
        builder.setTitle("Background");
        builder.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Returns an empty string when no local number is known, otherwise the number formatted by
     * PhoneNumberUtils.
     */
    private String getLocalNumber() {
        String number = MessageUtils.getLocalNumber();
        number = TextUtils.isEmpty(number) ? "" : PhoneNumberUtils.formatNumber(number);
        return number;
    }

    @Override
    public Object getValue(Context context, CommonSettingInfo info) {
        String value = null;

        // The local number row is not in SETTINGS; its summary is the number followed by the
        // country ISO in brackets, leaving a leading space when the number is empty.
        if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", "pref_title_local_number")) {
            value = getLocalNumber() + " [" + HelperPeople.getCountryIso(context) + "]";
            return value;
        }

        // Scans SETTINGS for the row whose title id matches and reads its preference with that
        // row's default.
        for (int i = 0; i < SETTINGS.length; i++) {
            if (info.getTitleId() == HelperPeople.getLocalResourceId(context, "string", SETTINGS[i][0])) {
                value = IosCommonSettingActivity.getValue(context, SETTINGS[i][1], SETTINGS[i][2]);
                // Summaries longer than 10 characters keep their first 9 and gain an ellipsis: the
                // default Emoji message becomes Emoji mes..., while download is shown whole.
                if (value.length() > 10) {
                    value = value.subSequence(0, 9) + "...";
                }
                return value;
            }
        }

        // Rows found in neither place get an empty summary.
        return "";
    }

    @Override
    public void updateStatus(Context context, CommonSettingInfo info,
            Object status) {
        
    }
}
