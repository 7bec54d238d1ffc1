package com.brimetia.mms.ui.ios;

import android.widget.ListView;

public class IosLikeListContainer {
    public ListView getListView() {
        return null;
    }
}
