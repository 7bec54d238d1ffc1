package com.brimetia.mms.ui.iosactivity;

public class ListChoiceActivity extends IosCommonSettingActivity {
}
