/*
 * Tests the service that sends SMS without confirmation by calling onHandleIntent directly.
 * SentSms is installed as a shadow, and its static SENT list records "number: text" for each
 * message sent. Intents carry the recipients in the data URI and the text in EXTRA_TEXT. A showUI
 * extra opens the compose screen instead, and bad intents send nothing and leave a log line under
 * the service's tag.
 */
package com.brimetia.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.brimetia.mms.transaction.SentSms;
import com.brimetia.mms4.ui.ComposeMessageActivityNoLockScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SentSms.class)
public class NoConfirmationSendServiceTest {
    private ServiceController<NoConfirmationSendService> mController;
    private NoConfirmationSendService mService;

    @Before
    public void setUp() {
        // SENT is static, so it is cleared before each test to hold only that test's sends.
        SentSms.SENT.clear();
        mController = Robolectric.buildService(NoConfirmationSendService.class).create();
        mService = mController.get();
    }

    /** Ends the service's worker thread. */
    @After
    public void tearDown() {
        mController.destroy();
    }

    private static Intent sendTo(String data, String text) {
        // The data URI carries the recipients, separated by ';'.
        Intent intent = new Intent(NoConfirmationSendService.SEND_NO_CONFIRM_INTENT_ACTION, Uri.parse(data));
        return intent.putExtra(Intent.EXTRA_TEXT, text);
    }

    @Test
    public void sendsTheTextToEachRecipient() {
        Intent intent = sendTo("smsto:5551234;5555678", "hi");
        // The manifest routes the action and the smsto: scheme to the service.
        assertEquals(NoConfirmationSendService.class.getName(),
                mService.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        mService.onHandleIntent(intent);
        // One send per recipient, in URI order, each with the same text.
        assertEquals(Arrays.asList("5551234: hi", "5555678: hi"), SentSms.SENT);
    }

    @Test
    public void showUiOpensTheComposeScreenInstead() {
        mService.onHandleIntent(sendTo("smsto:5551234;5555678", "hi").putExtra("showUI", true));
        // With showUI nothing is sent; the compose activity is started with the recipients and
        // text, which its editors then show.
        assertTrue(SentSms.SENT.isEmpty());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ComposeMessageActivityNoLockScreen.class.getName(), started.getComponent().getClassName());

        ComposeMessageActivityNoLockScreen compose =
                Robolectric.buildActivity(ComposeMessageActivityNoLockScreen.class, started).setup().get();
        assertEquals("5551234;5555678", text(compose, "recipients_editor"));
        assertEquals("hi", text(compose, "embedded_text_editor"));
    }

    private static String text(Activity activity, String id) {
        // Resolves the view id from its name at run time.
        int resId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        return ((TextView) activity.findViewById(resId)).getText().toString();
    }

    @Test
    public void badIntentsSendNothingAndAreLogged() {
        // Each bad intent is matched by the end of the last logged message: wrong action, no
        // extras, an empty or missing recipient list, and empty text.
        assertLogged(sendTo("smsto:5551234", "hi").setAction("other"), "wrong action: other");
        assertLogged(new Intent(NoConfirmationSendService.SEND_NO_CONFIRM_INTENT_ACTION,
                Uri.parse("smsto:5551234")), "Called to send SMS but no extras");
        assertLogged(sendTo("smsto:", "hi"), "Recipient(s) cannot be empty");
        assertLogged(sendTo("smsto:", "hi").setData(null), "Recipient(s) cannot be empty");
        // The sms: scheme passes the recipient check here, so the empty text is what gets
        // reported.
        assertLogged(sendTo("sms:5551234", ""), "Message cannot be empty");
        // The radio refuses an empty destination: the failure is logged, not thrown.
        assertLogged(sendTo("smsto:;", "hi"), "Failed to send SMS message, threadId=0");
    }

    private void assertLogged(Intent intent, String message) {
        // Clearing the log first makes the last entry belong to this call.
        ShadowLog.clear();
        mService.onHandleIntent(intent);
        assertTrue(SentSms.SENT.isEmpty());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Mms/NoConfirmationSendService");
        // Only the tail of the message is compared, so any prefix before it is allowed.
        String last = logs.get(logs.size() - 1).msg;
        assertTrue(last, last.endsWith(message));
    }
}
