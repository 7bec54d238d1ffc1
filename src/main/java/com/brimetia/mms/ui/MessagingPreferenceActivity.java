package com.brimetia.mms.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Toast;

import com.brimetia.mms.ui.cb.SendingRingCb;
import com.brimetia.mms.ui.cb.ShowChoiceListCb;
import com.brimetia.mms.ui.iosactivity.IosCommonSettingActivity;
import com.brimetia.mms.util.HelperPeople;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Arrays;

/**
 * The settings root: the sections of the settings callbacks' rows, a row that opens the
 * notification settings and one that opens About. Also the helpers that the callbacks call.
 */
public class MessagingPreferenceActivity extends IosCommonSettingActivity {
    /** The iPhone SMS sounds: the phone's notification sound files named sms-NAME. */
    private static final String RING_FOLDER = "/system/media/audio/notifications/";
    /**
     * The order here is the shared order of getiPhoneRingArray and getiPhoneRingArrayValues, which
     * callers pair by index.
     */
    private static final String[] IPHONE_RINGS = {
        "Tri-tone", "Chime", "Glass", "Horn", "Bell", "Electronic"
    };
    /**
     * Equals the first entry of getiPhoneRingArrayValues; keep it in step with IPHONE_RINGS[0].
     */
    public static final String DEFAULT_RING = RING_FOLDER + "sms-Tri-tone";

    /**
     * The keys under which the bubble images that conversations draw are stored, as drawable
     * names: outgoing and incoming.
     */
    public static final String BUBBLE_OUT_KEY = "pref_key_bubble_out_image";
    public static final String BUBBLE_IN_KEY = "pref_key_bubble_in_image";

    private static final String LED_COLOR_KEY = "pref_led_color_key";
    /**
     * Made on the first send sound and kept for the whole process.
     */
    private static ToneGenerator sToneGenerator;

    @Override
    protected void setupViews() {
        setTitle(HelperPeople.getLocalResourceId(this, "string", "preferences_title"));
        // The arguments come in pairs: a row name followed by the string resource name of its
        // title.
        addSettingItems("signature", "pref_send_signature_title",
                "sending_ring", "pref_message_send_settings_title",
                "base_message_setting", "pref_message_settings_title",
                "mms_timestamp", "pref_timestamp_setting_title",
                "iphone_notification", "pref_notification_settings_title",
                "iphone_receive_block", "pref_title_block_other_smsapp_settings",
                "iphone_receive_led", "pref_led_settings_title",
                "iphone_receive_popup", "pref_popup_dialog_settings_title",
                "iphone_receive_screenlock", "pref_screen_settings_title",
                "iphone_bubble_setting", "pref_title_bubble_setting",
                "iphone_emoji", "pref_title_emoji_setting",
                "mms_multimedia_apn", "pref_mms_settings_title",
                "mms_template_setting", "prefs_templates_settings",
                "base_extra_setting", "pref_extra_settings");
    }

    /** The values of the iPhone SMS sounds, in the order of getiPhoneRingArray. */
    public static String[] getiPhoneRingArrayValues(Context context) {
        // For example, "Chime" gives "/system/media/audio/notifications/sms-Chime". context is not
        // used.
        String[] values = new String[IPHONE_RINGS.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = RING_FOLDER + "sms-" + IPHONE_RINGS[i];
        }
        return values;
    }

    /** The names of the iPhone SMS sounds. */
    public static String[] getiPhoneRingArray(Context context) {
        // A copy, so callers cannot change the shared names.
        return IPHONE_RINGS.clone();
    }

    /** A dialog that edits the string setting key, showing its stored value or defaultValue. */
    public static Dialog showInputStringDialog(Context context, String title, String key, String defaultValue) {
        // A null message leaves the dialog without a message line.
        return showEditDialog(context, title, null, key, IosCommonSettingActivity.getValue(context, key, defaultValue));
    }

    /** A dialog that takes the LED colour as #RRGGBB and stores it as an int. */
    public static Dialog showLedColorSelectDialog(Context context) {
        int color = SendingRingCb.getIntKey(context, LED_COLOR_KEY, Color.GREEN);
        // The & 0xFFFFFF drops the alpha byte: the default green, 0xFF00FF00, shows as #00FF00.
        return showEditDialog(context, HelperPeople.getLocalResourceString(context, "string", "pref_title_led_color"),
                HelperPeople.getLocalResourceString(context, "string", "led_custom_help"), LED_COLOR_KEY,
                String.format("#%06X", color & 0xFFFFFF));
    }

    private static Dialog showEditDialog(final Context context, String title, String message, final String key,
            String text) {
        final EditText edit = new EditText(context);
        edit.setSingleLine(true);
        edit.setText(text);
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(edit)
                .setPositiveButton(HelperPeople.getLocalResourceId(context, "string", "ok_button"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String value = edit.getText().toString();
                                // The LED colour is stored as the decimal text of the parsed int.
                                // For example, "#00FF00" is stored as "-16711936". Colour names
                                // that Color.parseColor knows are accepted too.
                                if (LED_COLOR_KEY.equals(key)) {
                                    try {
                                        value = String.valueOf(Color.parseColor(value));
                                    } catch (IllegalArgumentException e) {
                                        Toast.makeText(context, HelperPeople.getLocalResourceId(context,
                                                "string", "led_custom_help"), Toast.LENGTH_SHORT).show();
                                        // The dialog still closes, and the stored colour stays
                                        // unchanged.
                                        return;
                                    }
                                }
                                // Other keys are stored exactly as typed, the empty string
                                // included.
                                ShowChoiceListCb.saveValue(context, key, "", value);
                            }
                        })
                .setNegativeButton(HelperPeople.getLocalResourceId(context, "string", "cancel_button"), null)
                .show();
    }

    /** The MMSC, its proxy or the proxy's port as set by the user; "" when not set. */
    public static String getMmscInfo(Context context, String key) {
        return IosCommonSettingActivity.getValue(context, key, "");
    }

    public static void showEnterTypeSelectDialog(Context context) {
        showChoiceDialog(context, "pref_title_enter_key_type", "pref_title_enter_key_type", "pref_key_enter_key_type");
    }

    public static void showTimeSelectDialog(Context context) {
        showChoiceDialog(context, "pref_title_timestamp_interval", "pref_timestamp_interval",
                "pref_key_timestamp_interval");
    }

    /** Offers the entries of the array named array, which are also its values, for key. */
    private static void showChoiceDialog(final Context context, String title, String array, final String key) {
        final String[] values = context.getResources().getStringArray(
                HelperPeople.getLocalResourceId(context, "array", array));
        new AlertDialog.Builder(context).setTitle(HelperPeople.getLocalResourceString(context, "string", title))
                .setSingleChoiceItems(values,
                        Arrays.asList(values).indexOf(IosCommonSettingActivity.getValue(context, key, "")),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ShowChoiceListCb.saveValue(context, key, "", values[which]);
                                dialog.dismiss();
                                // Only a settings screen of this kind redraws its rows; any other
                                // context just stores the value.
                                if (context instanceof IosCommonSettingActivity) {
                                    ((IosCommonSettingActivity) context).update();
                                }
                            }
                        })
                .show();
    }

    /**
     * Asks the configured MMSC, through the configured proxy and port when a proxy is set, and
     * tells the answer or the failure in a toast.
     */
    public static void executeMmscTest(final Context context) {
        // Read on the calling thread before the worker starts, so a change made during the test
        // does not affect it.
        final String mmsc = getMmscInfo(context, "pref_key_mms_mmsc");
        final String proxy = getMmscInfo(context, "pref_key_mms_mmsc_proxy");
        final String port = getMmscInfo(context, "pref_key_mms_mmsc_port");
        // Bound to the main looper because the toast must be shown from a thread with a looper.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    URL url = new URL(mmsc);
                    // An empty proxy means a direct connection. Otherwise port must parse as an
                    // int, and a bad port is reported through the catch below.
                    HttpURLConnection connection = (HttpURLConnection) (proxy.length() == 0 ? url.openConnection()
                            : url.openConnection(new Proxy(Proxy.Type.HTTP,
                                    new InetSocketAddress(proxy, Integer.parseInt(port)))));
                    // A limit of 10 s each for connecting and reading keeps a silent MMSC from
                    // holding the thread indefinitely.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // getResponseCode is what sends the request and waits for the answer.
                    result = "MMSC answered: " + connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    result = "MMSC test failed: " + e.getMessage();
                }
                final String text = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }).start();
    }

    /** Plays the send sound, when the send sound is on. */
    public static void playSendRing(Context context) {
        if (SendingRingCb.getBooleanKey(context, "pref_key_send_message_ring", true)) {
            if (sToneGenerator == null) {
                // Volume 80 of 100 on the notification stream; each tone lasts 200 ms.
                sToneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
            }
            sToneGenerator.startTone(ToneGenerator.TONE_PROP_ACK, 200);
        }
    }

    /** Sets the bubble images: the chosen custom bubbles when they are on, else the bubble style's. */
    public static void resetBubbleId(Context context) {
        if (SendingRingCb.getBooleanKey(context, "pref_key_message_bubble_custom_enable", false)) {
            // The defaults "2" and "12" give bubble_out_2 and bubble_in_12.
            setBubbles(context,
                    "bubble_out_" + IosCommonSettingActivity.getValue(context, "pref_key_message_bubble_custom_send", "2"),
                    "bubble_in_" + IosCommonSettingActivity.getValue(context, "pref_key_message_bubble_custom_receive", "12"));
        } else {
            switchBubbleTheme(context, IosCommonSettingActivity.getValue(context, "pref_key_bubble_style_name", "Default"));
        }
    }

    /** Sets the bubble images of theme "IOS 7", or of "Default" for any other theme. */
    public static void switchBubbleTheme(Context context, String theme) {
        // The comparison is exact and case-sensitive. "IOS 7" gives brimetia_sms_outtext_new_bg;
        // any other theme gives brimetia_sms_outtext_bg.
        String suffix = "IOS 7".equals(theme) ? "_new_bg" : "_bg";
        setBubbles(context, "brimetia_sms_outtext" + suffix, "brimetia_sms_intext" + suffix);
    }

    private static void setBubbles(Context context, String out, String in) {
        // Both names are written in one commit, so readers never see one bubble changed without
        // the other.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(BUBBLE_OUT_KEY, out).putString(BUBBLE_IN_KEY, in).commit();
    }

    /** The drawable of custom outgoing bubble id (1 to 12); 0 when there is none. */
    public static int getCustomOutId(Context context, int id) {
        return HelperPeople.getLocalResourceId(context, "drawable", "bubble_out_" + id);
    }

    /** The drawable of custom incoming bubble id (1 to 12); 0 when there is none. */
    public static int getCustomInId(Context context, int id) {
        return HelperPeople.getLocalResourceId(context, "drawable", "bubble_in_" + id);
    }
}
