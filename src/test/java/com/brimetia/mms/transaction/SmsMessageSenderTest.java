/*
 * Checks that SmsMessageSender splits a long text into parts and sends it once to each
 * destination. The sends are recorded by SentSms, installed as the SmsManager shadow.
 */
package com.brimetia.mms.transaction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SentSms.class)
public class SmsMessageSenderTest {
    @Test
    public void longTextGoesInPartsToEachDestination() throws Exception {
        // SENT is static and outlives each test, so it is emptied first.
        SentSms.SENT.clear();
        // 200 'a' characters, more than the 160 a single 7-bit GSM SMS holds, so the text must go
        // in parts.
        String text = new String(new char[200]).replace('\0', 'a');
        new SmsMessageSender(RuntimeEnvironment.getApplication(), new String[] {"5551234", "5555678"},
                text, 0).sendMessage(0);
        // One multipart send for each destination, in array order.
        assertEquals(Arrays.asList("5551234: 2 parts", "5555678: 2 parts"), SentSms.SENT);
        // Joining the last send's parts gives back the full text, so the split lost nothing.
        assertEquals(text, String.join("",
                shadowOf(SmsManager.getSmsManagerForSubscriptionId(SmsManager.getDefaultSmsSubscriptionId())).getLastSentMultipartTextMessageParams().getParts()));
    }
}
