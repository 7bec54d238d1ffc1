package com.brimetia.mms.ui.iosactivity;

import android.content.Context;

import com.brimetia.mms.ui.ios.IosLikeListContainer;
import com.brimetia.mms.ui.ios.IosStatusBarLikeActivity;
import com.brimetia.mms.ui.ios.SettingsController;

public class IosCommonSettingActivity extends IosStatusBarLikeActivity {
    protected void setupViews() {
    }

    public SettingsController getController() {
        return null;
    }

    public IosLikeListContainer addSettingItem(SettingsController controller, int arrayId, String header) {
        return null;
    }

    public void update() {
    }

    public static String getValue(Context context, String key, String defaultValue) {
        return null;
    }

    public static String getIntValue(Context context, String key, String defaultValue, boolean b) {
        return null;
    }
}
