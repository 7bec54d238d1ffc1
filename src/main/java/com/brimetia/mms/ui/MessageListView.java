package com.brimetia.mms.ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list of a conversation's messages; it remembers the height it was last laid out at. */
public class MessageListView extends ListView {
    private static final String HEIGHT_KEY = "pref_key_message_list_height";

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on every size change, a keyboard opening included, so the stored height is always
        // the latest one. commit writes synchronously.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt(HEIGHT_KEY, h).commit();
    }

    /** The message list's height when last laid out, 0 when none is known. */
    public static int getListViewHeight(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(HEIGHT_KEY, 0);
    }
}
