/*
 * Adapter that lets EaseUI load images through Glide. Each overload loads a URL or a resource id
 * into the view, and the overloads that take defaultImg show that resource when loading fails.
 */
package cn.melvirio.fenxiang.chat;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.model.EaseImageLoader;

/**
 * MyEaseImageLoader
 * EaseUI框架加载图片的开源库变成glide
 */
public class MyEaseImageLoader implements EaseImageLoader {

    /**
     * This context is passed to Glide.with for every load and is held for the loader's lifetime.
     */
    private Context context;

    public MyEaseImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadImage(String url, ImageView iv) {
        Glide.with(context).load(url).into(iv);
    }

    @Override
    public void loadImage(String url, ImageView iv, int defaultImg) {
        Glide.with(context).load(url).error(defaultImg).into(iv);
    }

    @Override
    public void loadImage(Integer resourceId, ImageView iv) {
        Glide.with(context).load(resourceId).into(iv);
    }

    @Override
    public void loadImage(Integer resourceId, ImageView iv, int defaultImg) {
        Glide.with(context).load(resourceId).error(defaultImg).into(iv);
    }
}
