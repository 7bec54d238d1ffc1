package com.brimetia.mms;

/**
 * Not final, so EMOJI_PKG_NAME can be reassigned while the app runs.
 */
public class ConstSetting {
    /** The emoji plugin's package; EmojiParser points it at the plugin that is installed. */
    public static String EMOJI_PKG_NAME = "com.brimetia.mms.emoji";
}
