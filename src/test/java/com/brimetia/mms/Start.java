/*
 * Runs the app once under Robolectric and saves an image of its first screen. The package manager
 * resolves the launcher activity, Robolectric builds that activity by class and makes it visible,
 * and its decor view is then drawn into a bitmap. The plugin is installed before the launch, so
 * the first screen already finds it.
 */
package com.brimetia.mms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command, not part of the test run: runs the app as a phone would, with the emoji
 * plugin installed, launches the manifest's launcher and writes its first screen to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Version 3 is the first plugin version whose tables keep the code in a column, as
        // GoEmojiParser reads them.
        TestDevice.installEmojiPlugin(context, 3);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Takes the first match. get(0) throws IndexOutOfBoundsException when the manifest
        // declares no launcher for this package.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // Robolectric builds activities by class, so the resolved name is loaded and checked.
        // asSubclass throws ClassCastException if it is not an Activity.
        Class<? extends Activity> launched = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // visible attaches the window, so the decor view is measured and laid out before it is
        // drawn.
        Activity activity = Robolectric.buildActivity(launched, launcher).setup().visible().get();

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. createBitmap throws if either side is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, because FileOutputStream does not create it.
        // PNG is lossless, so the quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + info.activityInfo.name + ", screen in target/screen.png");
    }
}
