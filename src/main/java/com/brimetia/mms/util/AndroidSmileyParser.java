package com.brimetia.mms.util;

import android.content.Context;

public class AndroidSmileyParser {
    public static void init(Context context) {
    }

    public static AndroidSmileyParser getInstance() {
        return null;
    }

    public CharSequence addSmileySpans(CharSequence text) {
        return text;
    }
}
