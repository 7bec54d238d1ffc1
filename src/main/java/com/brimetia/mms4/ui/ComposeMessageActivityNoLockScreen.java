package com.brimetia.mms4.ui;

import android.app.Activity;

public class ComposeMessageActivityNoLockScreen extends Activity {
}
