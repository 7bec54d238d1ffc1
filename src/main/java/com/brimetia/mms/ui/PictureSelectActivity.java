package com.brimetia.mms.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.brimetia.mms.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image from the gallery, scales and centre-crops it to the "width" x "height" extras,
 * saves it as a PNG named by the "filename" extra in the app's files, and finishes.
 */
public class PictureSelectActivity extends Activity {
    private static final int REQUEST_PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks only on first creation, so a re-created activity does not open a second picker
        // while the first one's result is pending.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty pick saves nothing.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                savePicture(data.getData());
            } catch (IOException e) {
                // The failure is only logged; the file under that name is left as it was, or
                // missing.
                Log.e("PictureSelectActivity: " + e);
            }
        }
        // Finishes after every result, whether the save succeeded or not.
        finish();
    }

    private void savePicture(Uri uri) throws IOException {
        Bitmap picked;
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            picked = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (picked == null) {
            throw new IOException("not an image: " + uri);
        }
        Intent intent = getIntent();
        // The width and height extras must both be positive.
        Bitmap cropped = centerCrop(picked, intent.getIntExtra("width", 0), intent.getIntExtra("height", 0));
        // filename must be a plain name without separators. MODE_PRIVATE replaces any file of that
        // name.
        OutputStream out = openFileOutput(intent.getStringExtra("filename"), MODE_PRIVATE);
        try {
            // PNG is lossless, so the quality of 100 has no effect.
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    /** Scales the picture to cover width x height, keeping its shape, and keeps the middle. */
    private static Bitmap centerCrop(Bitmap picture, int width, int height) {
        // For example, a 400x300 picture cut to 100x100: scale is 1/3, the crop is 300x300 at x
        // 50, y 0, and it is then scaled to 100x100.
        float scale = Math.max((float) width / picture.getWidth(), (float) height / picture.getHeight());
        // The min keeps rounding from taking the crop past the picture's edge.
        int cropWidth = Math.min(picture.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(picture.getHeight(), Math.round(height / scale));
        Bitmap middle = Bitmap.createBitmap(picture, (picture.getWidth() - cropWidth) / 2,
                (picture.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(middle, width, height, true);
    }

    /** The image saved under fileName in the app's files, or null when there is none. */
    public static Drawable getCustomIconDrawable(Context context, String fileName) {
        File file = context.getFileStreamPath(fileName);
        // decodeFile gives null when the file is not an image, so that case also returns null.
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
