package com.brimetia.mms.util;

import android.content.Context;

public class DownloadManager {
    public static DownloadManager getInstance() {
        return null;
    }

    public void setAutoDownloadState(Context context, boolean enabled) {
    }
}
