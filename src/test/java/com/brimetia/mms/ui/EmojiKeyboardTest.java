/*
 * Drives the emoji keyboard inside the compose screen the way a user would. It covers category
 * buttons, paging by swipe with the dot row, taps that insert emoji, backspace with auto-repeat,
 * recents kept in preferences, the iOS 7 theme, the plugin install and update tips, text
 * replacement with ImageSpans, and the licence dialog. startApp uses reflection to clear the
 * static fields of EmojiParser, EmojiKeyboard and License, which outlive any activity, then
 * reloads every emoji and opens compose. Resource ids are found by name through the parser.
 * Looper, drawables and dialogs are checked through Robolectric's shadows.
 */
package com.brimetia.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetia.mms.TestDevice;
import com.brimetia.mms.license.License;
import com.brimetia.mms.util.EmojiParser;
import com.brimetia.mms4.ui.ComposeMessageActivityNoLockScreen;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class EmojiKeyboardTest {
    /**
     * Button ids of the five categories, indexed by the same type numbers getEmojiNum takes.
     */
    private static final String[] CATEGORIES = {"smile", "flower", "bell", "vehicle", "symbol"};
    private Activity mActivity;
    private EditText mEdit;
    private EmojiKeyboard mKeyboard;

    /**
     * The app as a phone starts it, with the plugin at that version (0: none) and the theme: the
     * keyboard's and parsers' static state goes as a new process would have it.
     */
    private void startApp(int pluginVersion, boolean ios7) {
        Application app = RuntimeEnvironment.getApplication();
        if (pluginVersion > 0) {
            // A version of 0 installs nothing, so the app runs without a plugin.
            TestDevice.installEmojiPlugin(app, pluginVersion);
        }
        // Written before the compose screen opens, so the keyboard is built in the chosen theme.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_key_conv_theme_ios7_enable", ios7).commit();
        // Nulling the parser singleton makes it load again against the plugin and preferences just
        // set.
        ReflectionHelpers.setStaticField(EmojiParser.class, "sInstance", null);
        // The preferences handle, recents list and drawable cache are reset together, so nothing
        // from an earlier start carries over.
        ReflectionHelpers.setStaticField(EmojiKeyboard.class, "mPrefs", null);
        ReflectionHelpers.setStaticField(EmojiKeyboard.class, "mEmojiRecents", new ArrayList<>());
        ReflectionHelpers.setStaticField(EmojiKeyboard.class, "mEmojiDrawables", new HashMap<>());
        // Clears the licence singleton, so its check runs again with this test's preferences.
        ReflectionHelpers.setStaticField(License.class, "sInstance", null);
        // Must come after the resets, so every emoji loads into the fresh static state.
        EmojiKeyboard.initAllEmoji(app);
        openCompose();
    }

    /** The compose screen, and its emoji button tapped to show the keyboard. */
    private void openCompose() {
        mActivity = Robolectric.setupActivity(ComposeMessageActivityNoLockScreen.class);
        mEdit = (EditText) mActivity.findViewById(resource("embedded_text_editor", "id"));
        mKeyboard = (EmojiKeyboard) mActivity.findViewById(resource("emojikeyboard", "id"));
        // The emoji button toggles the keyboard and shows it only when it is not visible. The
        // first test asserts VISIBLE after this tap, so the keyboard starts hidden. idle then runs
        // the work posted to fill the pages.
        emojiButton().performClick();
        idle();
    }

    private View emojiButton() {
        return mActivity.findViewById(resource("smiley_icon", "id"));
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as posted page changes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View find(String id) {
        return mKeyboard.findViewById(resource(id, "id"));
    }

    private static int resource(String name, String type) {
        // Resolves resources by name through the parser singleton, so this needs startApp to have
        // run first.
        return EmojiParser.getInstance().getLocalResourceID(name, type);
    }

    private ScrollLayout pages() {
        return (ScrollLayout) find("ScrollLayoutTest");
    }

    private GridView page() {
        // The grid on screen now. Only valid where pages are grids: without the plugin, the first
        // child is a TextView tip.
        return (GridView) pages().getChildAt(pages().getCurScreen());
    }

    /** The index of the focused dot, after checking every dot has the theme's art. */
    private int focusedDot(String suffix) {
        LinearLayout dots = (LinearLayout) find("pageControl");
        // One dot for each page.
        assertEquals(pages().getChildCount(), dots.getChildCount());
        int focused = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            ImageView dot = (ImageView) dots.getChildAt(i);
            // getCreatedFromResId gives the resource the dot's drawable came from, which tells
            // focused art from plain art.
            int res = shadowOf(dot.getDrawable()).getCreatedFromResId();
            if (res == resource("page_indicator_focused" + suffix, "drawable")) {
                focused = i;
            } else {
                // Every dot that is not focused must use the plain art of the same theme.
                assertEquals(resource("page_indicator" + suffix, "drawable"), res);
            }
        }
        // Returns -1 when no dot shows the focused art.
        return focused;
    }

    private static void touch(View v, int action, float x) {
        // y stays at 10 and the meta state is 0, so only horizontal movement varies between calls.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Moves 200 pixels right to left in two steps, enough to turn one page forward. The short-move
     * check below shows that 20 pixels turn none.
     */
    private void swipeLeft() {
        touch(pages(), MotionEvent.ACTION_DOWN, 250);
        touch(pages(), MotionEvent.ACTION_MOVE, 150);
        touch(pages(), MotionEvent.ACTION_MOVE, 50);
        touch(pages(), MotionEvent.ACTION_UP, 50);
        idle();
    }

    private String emoji(int index) {
        // A position in getSmileyTexts. On the first smiley page these positions match the cells,
        // and the recents list stores them.
        return EmojiParser.getInstance().getSmileyTexts().get(index);
    }

    private void assertEmojiImage(int start, int end) {
        ImageSpan[] spans = mEdit.getText().getSpans(start, end, ImageSpan.class);
        // Exactly one ImageSpan in the range, and it starts and ends exactly on the emoji text.
        assertEquals(1, spans.length);
        assertEquals(start, mEdit.getText().getSpanStart(spans[0]));
        assertEquals(end, mEdit.getText().getSpanEnd(spans[0]));
    }

    @Test
    public void opensOnSmileyPagesAndEachCategoryShowsItsPagesWithDots() {
        startApp(3, false);
        assertEquals(View.VISIBLE, mKeyboard.getVisibility());
        assertTrue(find("smile").isSelected());
        assertEquals(9, pages().getChildCount()); // 189 smileys, 21 a page
        // The first page's dot is focused when the keyboard opens.
        assertEquals(0, focusedDot(""));

        EmojiParser parser = EmojiParser.getInstance();
        for (int type = 0; type < CATEGORIES.length; type++) {
            // Switching category rebuilds the pages, so the page count follows from that
            // category's emoji total.
            find(CATEGORIES[type]).performClick();
            idle();
            assertTrue(find(CATEGORIES[type]).isSelected());
            // Pages round up: 189 emoji at 21 a page give (189 + 20) / 21 = 9, while 190 would
            // give 10.
            assertEquals((parser.getEmojiNum(type) + 20) / 21, pages().getChildCount());
            // Holds only while every category has at least 21 emoji, so its first page is full.
            assertEquals(21, page().getChildCount());
            swipeLeft();
            // One swipe turns exactly one page, and the dot follows it.
            assertEquals(1, pages().getCurScreen());
            assertEquals(1, focusedDot(""));
        }
        // A category opens again on the page last seen there; a short move turns no page.
        find("flower").performClick();
        idle();
        assertEquals(1, pages().getCurScreen());
        assertEquals(1, focusedDot(""));
        // Down at 200 and up at 180 is a 20-pixel move, too short to turn a page.
        touch(pages(), MotionEvent.ACTION_DOWN, 200);
        touch(pages(), MotionEvent.ACTION_MOVE, 180);
        touch(pages(), MotionEvent.ACTION_UP, 180);
        assertEquals(1, pages().getCurScreen());
        // The compose screen's emoji button hides it again.
        emojiButton().performClick();
        // GONE rather than INVISIBLE, so the keyboard gives up its space in the layout.
        assertEquals(View.GONE, mKeyboard.getVisibility());
    }

    @Test
    public void tapInsertsTheEmojiAtTheCursorAsAnImage() {
        startApp(3, false);
        find("flower").performClick();
        idle();
        // Where the flower emoji begin in the shared text list, so offset and offset + 1 fill the
        // first two cells of the flower page.
        int offset = EmojiParser.getInstance().getEmojiOffset(EmojiParser.EMOJI_FLOWER);
        String first = emoji(offset);
        String second = emoji(offset + 1);
        mEdit.setText("ab");

        // With the cursor at the start, the emoji goes before "ab" and the cursor lands right
        // after it.
        mEdit.setSelection(0);
        page().getChildAt(0).performClick();
        assertEquals(first + "ab", mEdit.getText().toString());
        assertEquals(first.length(), mEdit.getSelectionStart());
        assertEmojiImage(0, first.length());

        // One past the first emoji puts the cursor between "a" and "b".
        mEdit.setSelection(first.length() + 1);
        page().getChildAt(1).performClick();
        assertEquals(first + "a" + second + "b", mEdit.getText().toString());
        assertEmojiImage(first.length() + 1, first.length() + 1 + second.length());

        // At the end of the text, the cursor moves to the new end after the insert.
        mEdit.setSelection(mEdit.length());
        page().getChildAt(0).performClick();
        assertEquals(first + "a" + second + "b" + first, mEdit.getText().toString());
        assertEquals(mEdit.length(), mEdit.getSelectionStart());
        assertEmojiImage(mEdit.length() - first.length(), mEdit.length());
    }

    @Test
    public void backspaceDeletesByTapAndWhileHeld() {
        startApp(3, false);
        // backemoji is the keyboard's backspace key.
        View backspace = find("backemoji");
        mEdit.setText("abcdefghij");
        mEdit.setSelection(10);
        // A plain tap deletes the one character before the cursor.
        backspace.performClick();
        assertEquals("abcdefghi", mEdit.getText().toString());

        touch(backspace, MotionEvent.ACTION_DOWN, 5);
        // Holds the key 120 ms past the long-press timeout. In that time "abcdefghi" loses three
        // more characters.
        int held = ViewConfiguration.getLongPressTimeout() + 120;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(held));
        assertEquals("abcdef", mEdit.getText().toString()); // three repeats, 50 ms apart
        touch(backspace, MotionEvent.ACTION_UP, 5);
        // A further second after release deletes nothing, so the repeat stops on ACTION_UP.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("abcdef", mEdit.getText().toString());
    }

    @Test
    public void keyboardButtonHidesAndSavesRecentsWhichComeBackAfterARestart() {
        startApp(3, false);
        // Taps cells 3 and then 5 of the first smiley page.
        page().getChildAt(3).performClick();
        page().getChildAt(5).performClick();
        find("keyboard").performClick();
        assertEquals(View.GONE, mKeyboard.getVisibility());
        // Recents are saved when the keyboard button hides the keyboard, as comma-separated
        // indices, newest first: tapping 3 then 5 gives "5,3".
        assertEquals("5,3", PreferenceManager.getDefaultSharedPreferences(mActivity)
                .getString("plugin_emoji_recent_list", ""));

        // A second start resets all static state, so the recents can only come back from
        // preferences.
        startApp(3, false);
        find("recent").performClick();
        idle();
        assertTrue(find("recent").isSelected());
        LinearLayout dots = (LinearLayout) find("pageControl");
        // The recents category shows a "Recents" label where the dots would be.
        assertEquals("Recents", ((TextView) dots.getChildAt(0)).getText());
        // Two cells, one for each saved emoji.
        assertEquals(2, page().getChildCount());
        mEdit.setText("");
        // Restoring "5,3" puts them back in that order.
        page().performItemClick(page().getChildAt(0), 0, 0);
        assertEquals(emoji(5), mEdit.getText().toString());
        assertEmojiImage(0, mEdit.length());

        // A longer list of larger indices comes back whole, in its order.
        PreferenceManager.getDefaultSharedPreferences(mActivity).edit()
                .putString("plugin_emoji_recent_list", "100,101,102,103,104,105,106,107,108,109,110,111,112").commit();
        startApp(3, false);
        find("recent").performClick();
        idle();
        assertEquals(13, page().getChildCount());
        mEdit.setText("");
        page().performItemClick(page().getChildAt(0), 0, 0);
        assertEquals(emoji(100), mEdit.getText().toString());
    }

    @Test
    public void withoutThePluginRecentsFromItsTableKeepAnEmptyCellAndAreKept() {
        // Written before the start so the recents load with it. The empty cell below shows that
        // 309 has no image without the plugin.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("plugin_emoji_recent_list", "309,5").commit();
        startApp(0, false);
        find("recent").performClick();
        idle();
        assertTrue(find("recent").isSelected());
        // The cell stays in place with no drawable, so later cells keep their positions.
        assertNull(((ImageView) page().getChildAt(0)).getDrawable());
        page().performItemClick(page().getChildAt(0), 0, 0);
        // Tapping the empty cell inserts nothing.
        assertEquals("", mEdit.getText().toString());
        page().performItemClick(page().getChildAt(1), 1, 0);
        assertEquals(emoji(5), mEdit.getText().toString());
        find("keyboard").performClick();
        // The index without an image is written back as it was, not dropped.
        assertEquals("309,5", PreferenceManager.getDefaultSharedPreferences(mActivity)
                .getString("plugin_emoji_recent_list", ""));
    }

    @Test
    public void iosSevenThemeUsesItsLayoutAndDots() {
        startApp(3, true);
        // In the iOS 7 layout, the keyboard's first child is a FrameLayout.
        assertTrue(mKeyboard.getChildAt(0) instanceof FrameLayout);
        // The dots use the drawables with the _ios7 suffix.
        assertEquals(0, focusedDot("_ios7"));
        swipeLeft();
        assertEquals(1, focusedDot("_ios7"));
    }

    @Test
    public void withoutThePluginTheInstallTipOpensItsStorePageAndAnOldPluginGetsTheUpdateTip() {
        startApp(0, false);
        // Without the plugin, the first page is a text tip instead of a grid.
        TextView tip = (TextView) pages().getChildAt(0);
        assertEquals("Install EmojiPlugin for more emojis...", tip.getText().toString());
        tip.performClick();
        Intent store = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the tail is checked, so either the market: link or the web link passes.
        assertTrue(store.getDataString().endsWith("details?id=com.brimetia.mms.emoji"));

        // Version 2 is older than 3, so its tables keep the code in the drawable's name, as
        // GoEmojiParser handles them.
        startApp(2, false);
        tip = (TextView) pages().getChildAt(0);
        assertEquals("Pls update to ios6 emojis support...", tip.getText().toString());
        // An old plugin's images still show, found by name, SoftBank codes too.
        Spanned s = (Spanned) EmojiKeyboard.executeEmojiReplace("\uD83D\uDE04\uE415");
        // Two images for the two characters.
        assertEquals(2, s.getSpans(0, s.length(), ImageSpan.class).length);
    }

    @Test
    public void emojiSoftBankCodesAndSmileysInTextBecomeImages() {
        startApp(3, false);
        // Four images in this text: a surrogate-pair emoji, a SoftBank code, the :-) smiley and
        // U+2764.
        String text = "hi \uD83D\uDE04, \uE415 :-) \u2764 end";
        assertTrue(EmojiKeyboard.checkEmojiExist(text));
        // With only a smiley and a SoftBank code, checkEmojiExist answers false, although
        // replacement still turns both into images.
        assertFalse(EmojiKeyboard.checkEmojiExist("hi :-) \uE415"));
        // An unknown name gives null rather than an exception.
        assertNull(EmojiParser.getInstance().getEmojiDrawable("no_such_emoji"));

        Spanned s = (Spanned) EmojiKeyboard.executeEmojiReplace(text);
        ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
        assertEquals(4, spans.length);
        for (String image : new String[] {"\uD83D\uDE04", "\uE415", ":-)", "\u2764"}) {
            // Each image covers exactly its own characters.
            int start = text.indexOf(image);
            assertEquals(1, s.getSpans(start, start + image.length(), ImageSpan.class).length);
        }

        mEdit.setText(text);
        mEdit.setSelection(5);
        // replaceEmoji adds the spans in place, keeping both the text and the cursor position.
        EmojiKeyboard.replaceEmoji(mEdit);
        assertEquals(text, mEdit.getText().toString());
        assertEquals(5, mEdit.getSelectionStart());
        assertEquals(4, mEdit.getText().getSpans(0, mEdit.length(), ImageSpan.class).length);
    }

    @Test
    public void licenceCheckRefusesAndOffersTheStorePage() {
        // With this cached entry, the licence check reports false and shows its dialog at start.
        RuntimeEnvironment.getApplication().getSharedPreferences(MobclickAgent.CACHE, Context.MODE_PRIVATE)
                .edit().putString("license_check", "true").commit();
        startApp(3, false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(License.getInstance(mActivity).getCheckState());
        // The positive button opens the app's own store page.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(mActivity).getNextStartedActivity();
        assertTrue(store.getDataString().endsWith("details?id=com.brimetia.mms"));
        // The keyboard still loads its nine smiley pages after the refusal.
        assertEquals(9, pages().getChildCount());
    }
}
