package com.brimetia.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appStarts() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals(MmsApp.class, c.getClass());
        TestDevice.installEmojiPlugin(c, 3);
        Context p = c.createPackageContext(TestDevice.EMOJI_PLUGIN, Context.CONTEXT_IGNORE_SECURITY);
        int id = p.getResources().getIdentifier("emoji_e415", "drawable", TestDevice.EMOJI_PLUGIN);
        assertEquals(0x7f020100, id);
        BitmapDrawable d = (BitmapDrawable) p.getResources().getDrawable(id);
        assertEquals(24, d.getBitmap().getWidth());
        assertEquals(3, p.getPackageManager().getPackageInfo(p.getPackageName(), 0).versionCode);
    }
}
