/*
 * Tests the template list screen, reached through its settings row. The list starts with the
 * quick_template_list array, the add button and a long-press menu edit and remove entries, and the
 * changes survive closing and reopening the screen. Helpers read the shown texts from the
 * ListView's adapter and drive the AlertDialogs the screen raises.
 */
package com.brimetia.mms.templates;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brimetia.mms.TestSettingsRow;
import com.brimetia.mms.util.HelperPeople;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TemplatesListActivityTest {
    /**
     * Replaced on each open, so it always holds the latest instance of the screen.
     */
    private TemplatesListActivity mActivity;

    /** Opens the screen from its settings row. */
    private void open() {
        // Gets the intent from a real tap on the settings root, so this also checks that the row
        // starts this activity.
        Intent intent = TestSettingsRow.click("pref_title_templates_manage");
        assertEquals(TemplatesListActivity.class.getName(), intent.getComponent().getClassName());
        mActivity = Robolectric.buildActivity(TemplatesListActivity.class, intent).setup().get();
    }

    private ListView list() {
        return (ListView) mActivity.findViewById(HelperPeople.getLocalResourceId(mActivity, "id", "template_lv"));
    }

    private List<String> shown() {
        List<String> texts = new ArrayList<String>();
        // Reads the adapter rather than the child views, so rows scrolled off screen still count.
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            texts.add((String) list().getAdapter().getItem(i));
        }
        return texts;
    }

    /** Long-presses the template at position and picks the context menu item at menuItem. */
    private void contextMenu(int position, int menuItem) {
        // Runs pending layout passes so the ListView has child views. getChildAt counts only
        // laid-out rows, so the position must be on screen.
        ShadowLooper.idleMainLooper();
        list().getChildAt(position).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The title check makes sure the latest dialog is the context menu and not an earlier
        // editor.
        assertEquals("Template", shadowOf(menu).getTitle().toString());
        // The test below traces the items: 0 opens the editor on the template, 1 removes it.
        shadowOf(menu).clickOnItem(menuItem);
    }

    /** Types text in the open template editor and saves it. */
    private void saveEditor(String text) {
        // The editor is the dialog raised last, and its custom view is taken to be the EditText.
        AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(editor).getView()).setText(text);
        // The positive button stores the text. The empty test shows that text made only of spaces
        // is refused.
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void templatesAddedEditedDeletedAndKept() {
        open();
        // The screen opens with the built-in templates in array order.
        assertEquals(Arrays.asList(mActivity.getResources().getStringArray(
                HelperPeople.getLocalResourceId(mActivity, "array", "quick_template_list"))), shown());
        mActivity.findViewById(HelperPeople.getLocalResourceId(mActivity, "id", "create_new_message_template"))
                .performClick();
        // A new template is appended after the built-ins.
        saveEditor("See you at eight");
        contextMenu(0, 0);
        // Editing the first row fills the editor with that row's current text.
        assertEquals("I'm busy right now, I'll call you later.",
                ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
        saveEditor("Busy, later");
        // Removes the second row. Four built-ins plus one added, less one, leaves the four
        // expected.
        contextMenu(1, 1);
        List<String> expected = Arrays.asList("Busy, later", "Running late, sorry!", "Call me when you can.",
                "See you at eight");
        assertEquals(expected, shown());

        // Closing and reopening gives the same list, so the changes were stored and not only held
        // in the activity.
        mActivity.finish();
        open();
        assertEquals(expected, shown());
    }

    @Test
    public void emptyTemplateIsNotAdded() {
        open();
        mActivity.findViewById(HelperPeople.getLocalResourceId(mActivity, "id", "create_new_message_template"))
                .performClick();
        saveEditor("   ");
        // Still just the four built-ins, because whitespace-only text is not added.
        assertEquals(4, shown().size());
    }
}
