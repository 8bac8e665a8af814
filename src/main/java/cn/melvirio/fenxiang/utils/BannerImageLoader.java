/*
 * Image loader for the banner library. createImageView inflates the given layout once per page,
 * and displayImage loads that page's picture into it through MyApplication.imageLoader.
 */
package cn.melvirio.fenxiang.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.bean.BannerList;
import cn.melvirio.fenxiang.net.API;

import com.youth.banner.loader.ImageLoaderInterface;

/**
 * Banner pages: each page is the given layout, showing one BannerList image.
 */
public class BannerImageLoader implements ImageLoaderInterface<View> {

    private int layoutId;

    public BannerImageLoader(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View createImageView(Context context) {
        return View.inflate(context, layoutId, null);
    }

    /**
     * The layout is an ImageView itself.
     */
    @Override
    public void displayImage(Context context, Object path, View view) {
        // path must be a BannerList, or the cast throws. Its ImageSrc is appended to API.IMAGE_URL
        // to form the full address.
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + ((BannerList) path).ImageSrc, (ImageView) view);
    }
}
