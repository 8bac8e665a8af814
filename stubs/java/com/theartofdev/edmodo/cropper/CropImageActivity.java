// Replacement of the Android Image Cropper for this app: cuts the centred part of the image with the asked aspect ratio, writes it as a JPEG to the cache dir and returns its Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    /**
     * No crop screen appears in this stub: onCreate cuts the centred part at once and finishes.
     * The library's activity lets the user move and resize the crop window first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri result = null;
        try {
            result = crop((Uri) intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE),
                    intent.getIntExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_X, 0),
                    intent.getIntExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_Y, 0));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        if (result == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result));
        }
        finish();
    }

    /**
     * A ratio of 0 keeps the whole image.
     */
    private Uri crop(Uri source, int aspectX, int aspectY) throws IOException {
        if (source == null) {
            return null;
        }
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                cropWidth = (int) ((long) height * aspectX / aspectY);
            } else {
                cropHeight = (int) ((long) width * aspectY / aspectX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}
