// Replacement of the maker's framework for this app: a grid of picked photos with an add cell that opens the picker, and their Base64 encoding.
package cn.melvirio.wximageselector.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.melvirio.wximageselector.PhotoPickerActivity;
import cn.melvirio.wximageselector.R;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class PhotoPickerGridView extends GridView {

    /** How the grid shows photos and where the picker's result goes. */
    public interface PhotoPickerImageLoader extends Serializable {

        /** Called for a tap on the add cell when isUploadSelf() is true. */
        void onClickAddPic();

        void loadImage(String path, ImageView iv);

        /** True: the app picks photos itself, the picker is not started. */
        boolean isUploadSelf();

        /** The request code the picker is started with. */
        int getRequestCode();

        /** The cell layout, 0 for the grid's own. */
        int getLayoutId();

        /** Called after a photo was removed. */
        void deletePic();
    }

    public static abstract class DefaultPhotoPickerImageLoader implements PhotoPickerImageLoader {

        @Override
        public void onClickAddPic() {
        }

        @Override
        public boolean isUploadSelf() {
            return false;
        }

        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public void deletePic() {
        }
    }

    public interface GetBase64PhotosListener {
        void getBase64Photos(String photos);
    }

    /** Longest side of an encoded photo, in pixels. */
    private static final int MAX_SIDE = 1280;

    private final ArrayList<String> photos = new ArrayList<>();
    private PhotoPickerImageLoader imageLoader;
    private boolean camera;
    private int max = 9;
    private int addRes;
    private final PhotoAdapter adapter = new PhotoAdapter();

    public PhotoPickerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        setAdapter(adapter);
    }

    /**
     * As tall as all its rows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public void setImageLoader(PhotoPickerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        adapter.notifyDataSetChanged();
    }

    /**
     * Whether the picker offers to take a photo.
     */
    public void setCamera(boolean camera) {
        this.camera = camera;
    }

    public void setMax(int max) {
        this.max = max;
        adapter.notifyDataSetChanged();
    }

    public void setDefaultAddRes(@DrawableRes int addRes) {
        this.addRes = addRes;
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds the paths not shown yet, up to the maximum.
     */
    public void addPhotos(ArrayList<String> paths) {
        if (paths != null) {
            for (String path : paths) {
                if (photos.size() < max && !photos.contains(path)) {
                    photos.add(path);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public int getPhotoSize() {
        return photos.size();
    }

    /**
     * Encodes the photos as JPEG in Base64 off the main thread and hands them, joined with the
     * separator, to the listener on the main thread ("" without photos).
     */
    public void getBase64Photos(final Activity activity, final String separator, final GetBase64PhotosListener listener) {
        final ArrayList<String> paths = new ArrayList<>(photos);
        new Thread(new Runnable() {

            @Override
            public void run() {
                final StringBuilder sb = new StringBuilder();
                for (String path : paths) {
                    String base64 = toBase64(path);
                    if (base64 != null) {
                        if (sb.length() > 0) {
                            sb.append(separator);
                        }
                        sb.append(base64);
                    }
                }
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        listener.getBase64Photos(sb.toString());
                    }
                });
            }
        }).start();
    }

    /**
     * The photo scaled down to MAX_SIDE, or null when the file is no image.
     */
    private static String toBase64(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Opens the picker for the photos still allowed, with the loader's request code, from the
     * hosting activity; or lets the app pick when it uploads itself.
     */
    private void clickAdd() {
        if (imageLoader != null && imageLoader.isUploadSelf()) {
            imageLoader.onClickAddPic();
            return;
        }
        Activity activity = getActivity();
        Intent intent = new Intent(activity, PhotoPickerActivity.class)
                .putExtra(PhotoPickerActivity.EXTRA_MAX, max - photos.size())
                .putExtra(PhotoPickerActivity.EXTRA_CAMERA, camera);
        activity.startActivityForResult(intent, imageLoader == null ? 0 : imageLoader.getRequestCode());
    }

    private Activity getActivity() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /** The photos, then the add cell while there is room. */
    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size() < max ? photos.size() + 1 : photos.size();
        }

        @Override
        public Object getItem(int position) {
            return position < photos.size() ? photos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new cell each time, so that no image load still running lands in a reused one.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int layoutId = imageLoader == null || imageLoader.getLayoutId() == 0
                    ? R.layout.af_picker_photo : imageLoader.getLayoutId();
            View cell = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
            ImageView iv_photo = (ImageView) cell.findViewById(R.id.af_iv_photo);
            View tv_delete = cell.findViewById(R.id.af_tv_delete);
            View tv_add = cell.findViewById(R.id.af_tv_add);
            if (position < photos.size()) {
                if (imageLoader != null) {
                    imageLoader.loadImage(photos.get(position), iv_photo);
                }
                tv_add.setVisibility(GONE);
                tv_delete.setVisibility(VISIBLE);
                tv_delete.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        photos.remove(position);
                        notifyDataSetChanged();
                        if (imageLoader != null) {
                            imageLoader.deletePic();
                        }
                    }
                });
            } else {
                if (addRes != 0) {
                    iv_photo.setImageResource(addRes);
                }
                tv_add.setVisibility(addRes != 0 ? GONE : VISIBLE);
                tv_delete.setVisibility(GONE);
                iv_photo.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        clickAdd();
                    }
                });
            }
            return cell;
        }
    }
}
