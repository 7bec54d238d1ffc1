/*
 * Tests the picture picker, which starts a gallery request, crops the returned image and writes it
 * to an app file. galleryPicture writes a known striped PNG to the cache so tests can check which
 * part of it was kept. One case picks a conversation background at the size the settings row asks
 * for. The other chooses a custom notification icon, cancels once, then picks, and checks the icon
 * shown on its row.
 */
package com.brimetia.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.brimetia.mms.TestSettingsRow;
import com.brimetia.mms.ui.ios.My;
import com.brimetia.mms.ui.ios.SettingsScreen;
import com.brimetia.mms.ui.iosactivity.ListChoiceActivity;
import com.brimetia.mms.ui.iosactivity.NotificationDetailActivity;
import com.brimetia.mms.util.HelperPeople;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class PictureSelectActivityTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    /** A 400 x 200 picture: blue left quarter, red middle half, green right quarter. */
    private Uri galleryPicture() throws Exception {
        // Red fills the whole picture first, then the two 100-pixel side bands are painted over,
        // leaving red only in columns 100 to 299.
        Bitmap picture = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 100; x++) {
                picture.setPixel(x, y, Color.BLUE);
                picture.setPixel(300 + x, y, Color.GREEN);
            }
        }
        // Written out and returned as a file URI so the picker can read it like a gallery result.
        File file = new File(mContext.getCacheDir(), "gallery.png");
        OutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    @Test
    public void pickedPictureSavedCroppedAtRequestedSize() throws Exception {
        // The background image row only starts the picker when its switch is on.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putBoolean("pref_key_conv_bkimage_enable", true).commit();
        Intent intent = TestSettingsRow.click("pref_title_bubble_custom_bkimage");
        // The row supplies the target size as width and height extras, and the saved image must
        // match them.
        int width = intent.getIntExtra("width", 0);
        int height = intent.getIntExtra("height", 0);
        PictureSelectActivity activity = Robolectric.buildActivity(PictureSelectActivity.class, intent).setup().get();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());

        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(galleryPicture()));
        // A picked picture finishes the picker after it is saved as conv_bk_image.png.
        assertTrue(activity.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(mContext.getFileStreamPath("conv_bk_image.png").getPath());
        assertEquals(width, saved.getWidth());
        assertEquals(height, saved.getHeight());
        // Both corners are red, so the saved image contains neither the blue nor the green band;
        // the kept region lies inside the red middle columns.
        assertEquals(Color.RED, saved.getPixel(0, 0));
        assertEquals(Color.RED, saved.getPixel(width - 1, height - 1));
    }

    @Test
    public void savedNotifyIconShownOnItsRow() throws Exception {
        ActivityController<NotificationDetailActivity> detail =
                Robolectric.buildActivity(NotificationDetailActivity.class).setup();
        // Before any custom icon exists, the row shows the built-in stat_notify_sms drawable.
        Drawable builtIn = SettingsScreen.footerDrawable(detail.get(), "pref_title_notify_icon");
        assertEquals(HelperPeople.getLocalResourceId(mContext, "drawable", "stat_notify_sms"),
                shadowOf(builtIn).getCreatedFromResId());

        SettingsScreen.tap(detail.get(), "pref_title_notify_icon");
        ListChoiceActivity list = Robolectric.buildActivity(ListChoiceActivity.class,
                shadowOf(detail.get()).getNextStartedActivity()).setup().get();
        ListView choices = (ListView) list.findViewById(My.R.id.list_view);
        // Item 2 of the icon choices stores "custom" and starts the picker with the file name
        // notify_custom.png.
        choices.performItemClick(choices.getChildAt(2), 2, 2);
        assertEquals("custom", PreferenceManager.getDefaultSharedPreferences(mContext).getString("pref_key_notify_icon", ""));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("notify_custom.png", intent.getStringExtra("filename"));

        PictureSelectActivity cancelled = Robolectric.buildActivity(PictureSelectActivity.class, intent).setup().get();
        // A cancelled pick finishes without writing the file.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertFalse(mContext.getFileStreamPath("notify_custom.png").exists());

        PictureSelectActivity activity = Robolectric.buildActivity(PictureSelectActivity.class, intent).setup().get();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(galleryPicture()));
        // Pausing and resuming refreshes the row so it loads the saved icon.
        detail.pause().resume();
        Bitmap icon = ((BitmapDrawable) SettingsScreen.footerDrawable(detail.get(), "pref_title_notify_icon")).getBitmap();
        // The saved icon is scaled to the built-in icon's intrinsic size, and its centre comes
        // from the red middle of the picture.
        assertEquals(builtIn.getIntrinsicWidth(), icon.getWidth());
        assertEquals(builtIn.getIntrinsicHeight(), icon.getHeight());
        assertEquals(Color.RED, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }
}
