package com.brimetia.mms.license;

import android.content.Context;
import android.os.Handler;

import com.google.android.vending.licensing.LicenseCheckerCallback;

public class License {
    public static License getInstance(Context context) {
        return null;
    }

    public void setHandler(Handler handler) {
    }

    public void setCheckerCallback(LicenseCheckerCallback callback) {
    }

    public void doCheck() {
    }

    public boolean getCheckState() {
        return false;
    }

    public void setCheckState(boolean state) {
    }

    public void showBuyDialog(Context context) {
    }
}
