// Replacement of the maker's framework for this app: picks photos from the device's images (or takes one) and returns their paths as "select_result".
package cn.melvirio.wximageselector;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PhotoPickerActivity extends AppCompatActivity {

    /** How many photos may be picked. */
    public static final String EXTRA_MAX = "max";
    /** Whether the first cell takes a photo. */
    public static final String EXTRA_CAMERA = "camera";

    private static final int REQUEST_CAMERA = 1;

    private int max;
    private boolean camera;
    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();

    private TextView tv_confirm;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af_activity_photo_picker);
        max = getIntent().getIntExtra(EXTRA_MAX, 9);
        camera = getIntent().getBooleanExtra(EXTRA_CAMERA, false);
        tv_confirm = (TextView) findViewById(R.id.af_tv_confirm);
        GridView gv_images = (GridView) findViewById(R.id.af_gv_images);
        adapter = new ImageAdapter();
        gv_images.setAdapter(adapter);
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (camera && position == 0) {
                    takePhoto();
                } else {
                    toggle(images.get(camera ? position - 1 : position));
                }
            }
        });
        findViewById(R.id.af_tv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                returnSelected();
            }
        });
        updateConfirm();
        loadImages();
        String read = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        String[] permissions = camera ? new String[]{read, Manifest.permission.CAMERA} : new String[]{read};
        ActivityCompat.requestPermissions(this, permissions, 0);
    }

    /**
     * The images are read again once the user has answered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        loadImages();
    }

    /**
     * The device's images, newest first; none while reading them is not allowed.
     */
    private void loadImages() {
        images.clear();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
        } catch (SecurityException e) {
            images.clear();
        }
        adapter.notifyDataSetChanged();
    }

    private void toggle(String path) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < max) {
            selected.add(path);
        } else {
            Toast.makeText(this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
        }
        updateConfirm();
        adapter.notifyDataSetChanged();
    }

    private void updateConfirm() {
        tv_confirm.setText("完成(" + selected.size() + "/" + max + ")");
    }

    private void returnSelected() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", selected));
        finish();
    }

    private void takePhoto() {
        if (selected.size() >= max) {
            Toast.makeText(this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    /**
     * The photo taken is saved in the cache folder and returned with the photos already picked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                selected.add(file.getAbsolutePath());
                returnSelected();
            } catch (IOException e) {
                Toast.makeText(this, "保存照片失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** The camera cell first when asked for, then one cell per image. */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return camera ? images.size() + 1 : images.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return camera && position == 0 ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(PhotoPickerActivity.this).inflate(R.layout.af_picker_image, parent, false);
            }
            ImageView iv_image = (ImageView) convertView.findViewById(R.id.af_iv_image);
            CheckBox cb_select = (CheckBox) convertView.findViewById(R.id.af_cb_select);
            TextView tv_camera = (TextView) convertView.findViewById(R.id.af_tv_camera);
            boolean isCamera = getItemViewType(position) == 1;
            tv_camera.setVisibility(isCamera ? View.VISIBLE : View.GONE);
            cb_select.setVisibility(isCamera ? View.GONE : View.VISIBLE);
            if (!isCamera) {
                String path = images.get(camera ? position - 1 : position);
                Glide.with(PhotoPickerActivity.this).load(path).centerCrop().into(iv_image);
                cb_select.setChecked(selected.contains(path));
            }
            return convertView;
        }
    }
}
