package com.brimetia.mms;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;

/** The device as runs and tests set it up: what a phone with this app would have. */
public final class TestDevice {
    public static final String EMOJI_PLUGIN = "com.brimetia.mms.emoji";

    private TestDevice() {
    }

    /** Installs the stand-in emoji plugin, built by aapt into target/emoji-plugin.apk. */
    public static void installEmojiPlugin(Context context, int versionCode) {
        // Registered with Robolectric's package manager, so getInstalledPackages lists it and
        // getEmojiPlugin finds it by prefix.
        PackageInfo info = new PackageInfo();
        info.packageName = EMOJI_PLUGIN;
        // Below 3 the keyboard reads the older tables.
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = EMOJI_PLUGIN;
        // Made absolute against the working directory at call time.
        info.applicationInfo.sourceDir = new File("target/emoji-plugin.apk").getAbsolutePath();
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        shadowOf(context.getPackageManager()).installPackage(info);
    }
}
