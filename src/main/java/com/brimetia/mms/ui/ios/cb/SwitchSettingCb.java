package com.brimetia.mms.ui.ios.cb;

import android.content.Context;

import com.brimetia.mms.ui.ios.CommonSettingInfo;

public abstract class SwitchSettingCb {
    protected abstract void toggle(Context context, CommonSettingInfo info, Boolean b);

    protected abstract boolean isEnabled(Context context, CommonSettingInfo info);
}
