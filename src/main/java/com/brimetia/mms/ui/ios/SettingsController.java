package com.brimetia.mms.ui.ios;

public class SettingsController {
}
