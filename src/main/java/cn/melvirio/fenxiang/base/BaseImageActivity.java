/*
 * Lets an activity pick one image. UploadDialog starts either the camera or the album picker, each
 * under its own request code. onActivityResult turns either result into a Uri, an optional path
 * and a Bitmap for the abstract getImageBitmap. A camera shot is first saved as a JPEG in the
 * cache directory, so it too has a file Uri and a path. The helpers decode a content Uri, encode a
 * bitmap as Base64, and ask for camera, storage and microphone permissions in one request.
 */
package cn.melvirio.fenxiang.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.view.View;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.fenxiang.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base of screens that take a picture from the camera or the album: dialogUpload offers 拍照/相册,
 * and the picked image arrives in getImageBitmap(Uri, String, Bitmap).
 */
public abstract class BaseImageActivity<P extends BasePresenter> extends BaseActivity<P> {

    /**
     * These codes are told apart in onActivityResult; requestAllPermissions uses 995, so all three
     * differ.
     */
    private static final int REQUEST_CAMERA = 996;
    private static final int REQUEST_ALBUM = 997;

    /**
     * 拍照/相册 chooser.
     */
    protected UploadDialog dialogUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per activity and reused for every pick.
        dialogUpload = new UploadDialog(this);
    }

    /**
     * A picked image: its Uri, its file path (a camera shot's only; null from the album) and its
     * bitmap.
     */
    public abstract void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap);

    public abstract void getImageBitmap(Bitmap imageBitmap);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result returns without calling getImageBitmap.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            // The camera returns a small bitmap; it is saved to a file so it has a Uri too.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap != null) {
                // The file is named by the current time in milliseconds, so each shot gets its own
                // file in the cache directory.
                File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // Quality 100 keeps the saved JPEG as close as it can to the returned bitmap.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                getImageBitmap(Uri.fromFile(file), file.getPath(), bitmap);
            }
        } else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
            Uri uri = data.getData();
            // Album images get no path, only their content Uri; the bitmap is decoded here at full
            // size on the main thread and may be null.
            getImageBitmap(uri, null, uriToBitmap(uri));
        }
    }

    /**
     * The image behind the Uri, or null when it cannot be read.
     */
    public Bitmap uriToBitmap(Uri uri) {
        // try-with-resources closes the stream. A missing file throws FileNotFoundException, which
        // is caught as an IOException, and undecodable data makes decodeStream return null.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The bitmap as JPEG, Base64 on one line, for uploads.
     */
    public String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // The Base64 text is four thirds the JPEG size; for example, 300 bytes become 400
        // characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Camera, storage and microphone, as chat needs them.
     */
    protected void requestAllPermissions() {
        // The answer goes to this activity's onRequestPermissionsResult with code 995, which this
        // class does not handle.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
        }, 995);
    }

    /**
     * Bottom dialog: 拍照 opens the camera, 相册 the album, 取消 closes.
     */
    public class UploadDialog extends BaseDialog {

        public UploadDialog(Context context) {
            super(context);
        }

        @Override
        public Dialog initDialog(Context context) {
            View view = View.inflate(context, R.layout.dialog_upload, null);
            view.findViewById(R.id.tv_camera).setOnClickListener(this);
            view.findViewById(R.id.tv_album).setOnClickListener(this);
            view.findViewById(R.id.tv_cancel).setOnClickListener(this);
            return initBottomInputMethodDialog(view, context);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_camera:
                    // No EXTRA_OUTPUT is passed, which is why the camera result carries its bitmap
                    // in the "data" extra.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                    break;
                case R.id.tv_album:
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
                    break;
                default:
                    break;
            }
            // Every button, 取消 included, closes the dialog after its action.
            dismissDialog();
        }
    }
}
