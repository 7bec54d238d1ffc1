package com.brimetia.mms.ui.ios;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class CommonSettingInfo extends SettingInfo {
    public interface SettingCallback {
        void onClick(Context context, CommonSettingInfo info, Object args);

        Object getValue(Context context, CommonSettingInfo info);

        void updateStatus(Context context, CommonSettingInfo info, Object status);
    }

    public int getTitleId() {
        return 0;
    }

    public void setFootDrawable(Drawable left, Drawable top, Drawable right, Drawable bottom) {
    }
}
