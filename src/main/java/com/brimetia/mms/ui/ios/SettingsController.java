package com.brimetia.mms.ui.ios;

import android.content.Context;

import com.brimetia.mms.util.HelperPeople;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds settings rows from string-array resources. Each item of such an array is one row,
 * written {@code id|title|target}:
 * <ul>
 * <li>id: the row's id, {@link SettingInfo#getId()};</li>
 * <li>title: the name of the row's string resource, whose id is
 * {@link CommonSettingInfo#getTitleId()};</li>
 * <li>target, may be empty: a class name, where a leading "." stands for the app package
 * com.brimetia.mms, naming either the {@link CommonSettingInfo.SettingCallback} that handles the
 * row or the Activity that a tap on the row opens. A row without one is left to the screen's own
 * item listener.</li>
 * </ul>
 * For example {@code ring|pref_title_send_message_ring|.ui.cb.SendingRingCb}. One callback object
 * of each class serves all the rows of a controller.
 */
public class SettingsController {
    private final Context mContext;
    private final HashMap<String, CommonSettingInfo.SettingCallback> mCallbacks =
            new HashMap<String, CommonSettingInfo.SettingCallback>();

    public SettingsController(Context context) {
        mContext = context;
    }

    /** The rows of the string-array resource arrayId, in its order. */
    public List<CommonSettingInfo> getSettings(int arrayId) {
        List<CommonSettingInfo> rows = new ArrayList<CommonSettingInfo>();
        for (String item : mContext.getResources().getStringArray(arrayId)) {
            // The limit -1 keeps trailing empty fields, so "id|title|" gives three fields with an
            // empty target. An item with no "|" at all throws on fields[1].
            String[] fields = item.split("\\|", -1);
            CommonSettingInfo info = new CommonSettingInfo();
            info.mId = fields[0];
            info.mTitleId = HelperPeople.getLocalResourceId(mContext, "string", fields[1]);
            if (fields.length > 2 && fields[2].length() > 0) {
                // ".ui.cb.SendingRingCb" becomes "com.brimetia.mms.ui.cb.SendingRingCb".
                setTarget(info, fields[2].startsWith(".") ? "com.brimetia.mms" + fields[2] : fields[2]);
            }
            rows.add(info);
        }
        return rows;
    }

    private void setTarget(CommonSettingInfo info, String className) {
        try {
            Class<?> target = Class.forName(className);
            if (CommonSettingInfo.SettingCallback.class.isAssignableFrom(target)) {
                // Cached by class name, so rows naming the same class share one instance and
                // whatever state it holds.
                CommonSettingInfo.SettingCallback callback = mCallbacks.get(className);
                if (callback == null) {
                    // The class needs a public constructor that takes no arguments.
                    callback = (CommonSettingInfo.SettingCallback) target.newInstance();
                    mCallbacks.put(className, callback);
                }
                info.mCallback = callback;
            } else {
                // Any class that is not a callback is taken as the activity to open.
                info.mActivity = target;
            }
        } catch (Exception e) {
            // A class that cannot be found or created fails the whole array, with the class name
            // in the message.
            throw new IllegalArgumentException("bad settings row target " + className, e);
        }
    }
}
