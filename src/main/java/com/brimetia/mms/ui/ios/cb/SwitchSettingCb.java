package com.brimetia.mms.ui.ios.cb;

import android.content.Context;

import com.brimetia.mms.ui.ios.CommonSettingInfo;

/**
 * The callback of a switch row: its value is the switch state, and a tap turns it over.
 */
public abstract class SwitchSettingCb implements CommonSettingInfo.SettingCallback {
    protected abstract void toggle(Context context, CommonSettingInfo info, Boolean b);

    protected abstract boolean isEnabled(Context context, CommonSettingInfo info);

    @Override
    public void onClick(Context context, CommonSettingInfo info, Object args) {
        // Passes the opposite of the current state. toggle must store it, so that the next
        // isEnabled reads the new state.
        toggle(context, info, !isEnabled(context, info));
    }

    /** The switch state, as a Boolean. */
    @Override
    public Object getValue(Context context, CommonSettingInfo info) {
        // Autoboxed to Boolean, which IosLikeListContainer casts back for the switch.
        return isEnabled(context, info);
    }

    /**
     * Switch rows take no status.
     */
    @Override
    public void updateStatus(Context context, CommonSettingInfo info, Object status) {
    }
}
