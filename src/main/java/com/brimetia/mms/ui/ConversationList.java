package com.brimetia.mms.ui;

import android.app.Activity;

public class ConversationList extends Activity {
}
