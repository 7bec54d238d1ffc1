package com.brimetia.mms.ui.ios;

import android.app.Activity;

/**
 * The base of the iPhone-like screens; ClickButtonCb tells them from other contexts by this
 * class.
 */
public class IosStatusBarLikeActivity extends Activity {
}
