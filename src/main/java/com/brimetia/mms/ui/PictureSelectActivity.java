package com.brimetia.mms.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

public class PictureSelectActivity extends Activity {
    public static Drawable getCustomIconDrawable(Context context, String fileName) {
        return null;
    }
}
