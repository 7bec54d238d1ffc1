package com.brimetia.mms.ui;

import android.content.Context;

public class MessageListView {
    public static int getListViewHeight(Context context) {
        return 0;
    }
}
