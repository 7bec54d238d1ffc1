/*
 * Drives the SIM message manager end to end under Robolectric. A test SIM is inserted holding two
 * messages, and the manager is opened through its settings row. The test checks the listed rows,
 * then deletes both messages through the long-press menu until the empty view shows. A second case
 * checks that with no SIM the row opens nothing and shows a toast.
 */
package com.brimetia.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brimetia.mms.TestSettingsRow;
import com.brimetia.mms.TestSimCard;
import com.brimetia.mms.util.HelperPeople;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ManageSimMessagesTest {
    /**
     * Reads the text of one view inside a visible list child; getChildAt counts from the first
     * shown row, so position 0 is the top row only while the list is not scrolled.
     */
    private static String line(ListView list, int position, int textId) {
        return ((TextView) list.getChildAt(position).findViewById(textId)).getText().toString();
    }

    @Test
    public void simMessagesListedAndOneDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        TestSimCard.insert();
        TestSimCard.putMessage(context, "5551234", "Hello from the SIM");
        TestSimCard.putMessage(context, "5559876", "Second message");

        // The row click yields the intent it would start, which must target the manager before the
        // activity is built from it.
        Intent intent = TestSettingsRow.click("pref_title_manage_sim_messages");
        assertEquals(ManageSimMessages.class.getName(), intent.getComponent().getClassName());
        ManageSimMessages activity = Robolectric.buildActivity(ManageSimMessages.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(HelperPeople.getLocalResourceId(activity, "id", "messages"));
        // Idle so posted list loading has finished before rows are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getCount());
        assertEquals("5551234", line(list, 0, android.R.id.text1));
        assertEquals("Hello from the SIM", line(list, 0, android.R.id.text2));
        assertEquals("Second message", line(list, 1, android.R.id.text2));

        list.getChildAt(0).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the long-press menu deletes the pressed message; after idling, the second
        // message moves up to position 0.
        shadowOf(menu).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getCount());
        assertEquals("Second message", line(list, 0, android.R.id.text2));

        list.getChildAt(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Deleting the last message leaves the list empty and makes the empty-message view
        // visible.
        assertEquals(View.VISIBLE, activity.findViewById(
                HelperPeople.getLocalResourceId(activity, "id", "empty_message")).getVisibility());
        assertEquals(0, list.getCount());
    }

    @Test
    public void noSimCardToastsAndOpensNothing() {
        assertNull(TestSettingsRow.click("pref_title_manage_sim_messages"));
        assertEquals("Not found any sim card!", ShadowToast.getTextOfLatestToast());
    }
}
