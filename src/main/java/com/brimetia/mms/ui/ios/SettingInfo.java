package com.brimetia.mms.ui.ios;

/**
 * One row of a settings list, known by the id given in its string-array item (see
 * SettingsController).
 */
public class SettingInfo {
    /**
     * The first field of the row's string-array item.
     */
    String mId;

    public String getId() {
        return mId;
    }
}
