package com.brimetia.mms.ui.ios;

public class SettingInfo {
    public String getId() {
        return null;
    }
}
