package com.brimetia.mms;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appStarts() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        assertEquals("Messages", c.getString(c.getResources().getIdentifier("app_label", "string", c.getPackageName())));
        assertEquals(MmsApp.class, c.getClass());
    }
}
