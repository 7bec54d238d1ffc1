package com.brimetia.mms.util;

import android.content.Context;

public class GoEmojiParser {
    public static void init(Context context) {
    }

    public static GoEmojiParser getInstance() {
        return null;
    }

    public CharSequence addSmileySpans(CharSequence text) {
        return text;
    }
}
