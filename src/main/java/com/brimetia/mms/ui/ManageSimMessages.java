package com.brimetia.mms.ui;

import android.app.Activity;

public class ManageSimMessages extends Activity {
}
