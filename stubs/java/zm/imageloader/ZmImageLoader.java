// Replacement of the maker's framework for this app: loads images from http URLs or local file paths into views with Glide.
package zm.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class ZmImageLoader {

    private final Context context;

    public ZmImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void loadImage(String url, ImageView iv) {
        loadImage(url, iv, 0);
    }

    /**
     * resId is shown while loading and when the load fails.
     */
    public void loadImage(String url, ImageView iv, @DrawableRes int resId) {
        Glide.with(context).load(url).placeholder(resId).error(resId).into(iv);
    }

    public void loadImage(String url, ImageView iv, LoadingBitmapListener listener) {
        loadImage(url, iv, 0, listener);
    }

    /**
     * Shows the bitmap in iv, then tells the listener on the main thread.
     */
    public void loadImage(String url, ImageView iv, @DrawableRes int resId, final LoadingBitmapListener listener) {
        Glide.with(context).load(url).asBitmap().placeholder(resId).error(resId).into(new BitmapImageViewTarget(iv) {

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                super.onResourceReady(bitmap, animation);
                listener.loadingBitmapSuccess(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                listener.loadingBitmapFailed();
            }
        });
    }
}
