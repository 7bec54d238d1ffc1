/*
 * Tests the conversation list's navigation bar and the compose screen it opens. click taps a view
 * found by its id name and returns the intent of the activity this started. The second test builds
 * compose from that intent and sends an SMS through the SentSms shadow.
 */
package com.brimetia.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brimetia.mms.transaction.SentSms;
import com.brimetia.mms4.ui.ComposeMessageActivityNoLockScreen;
import com.melnefen.newad.core.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SentSms.class)
public class ConversationListTest {
    /**
     * A field initializer: JUnit makes a new instance for each test, so each test gets a freshly
     * created, visible list.
     */
    private final ConversationList mList =
            Robolectric.buildActivity(ConversationList.class).setup().visible().get();

    private static View view(Activity activity, String id) {
        // Looks up ids by name in the activity's own package.
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private Intent click(String id) {
        view(mList, id).performClick();
        // getNextStartedActivity removes the intent it returns, so each click's result is read
        // only once.
        return shadowOf(mList).getNextStartedActivity();
    }

    @Test
    public void barButtonsOpenSettingsAndCompose() {
        assertTrue(view(mList, "navigationbar").isShown());
        // After this single launch, the run counter stored under pref_key_run_times reads 1.
        assertEquals(1, AdManager.getPrefs(mList).getInt("pref_key_run_times", 0));
        assertEquals("Settings", ((TextView) view(mList, "buttonLeft")).getText().toString());
        assertEquals("New message", ((TextView) view(mList, "buttonRight")).getText().toString());
        // The left button opens settings and the right button opens compose.
        assertEquals(MessagingPreferenceActivity.class.getName(), click("buttonLeft").getComponent().getClassName());
        assertEquals(ComposeMessageActivityNoLockScreen.class.getName(),
                click("buttonRight").getComponent().getClassName());
    }

    @Test
    public void newMessageSendsOneSmsAndCloses() {
        // SENT is static, so sends from other tests are cleared first.
        SentSms.SENT.clear();
        ComposeMessageActivityNoLockScreen compose =
                Robolectric.buildActivity(ComposeMessageActivityNoLockScreen.class, click("buttonRight")).setup().get();
        // Nothing typed: nothing is sent and the screen stays open.
        view(compose, "send_button").performClick();
        assertFalse(compose.isFinishing());

        ((EditText) view(compose, "recipients_editor")).setText("5551234");
        ((EditText) view(compose, "embedded_text_editor")).setText("hello");
        view(compose, "send_button").performClick();
        // Exactly one plain send: five characters fit in one message, so no multipart entry
        // appears.
        assertEquals(Arrays.asList("5551234: hello"), SentSms.SENT);
        // The compose screen calls finish only after sendMessage returns without throwing.
        assertTrue(compose.isFinishing());
    }
}
