// Stand-in for the EaseUI chat kit: the image loader the app hands to the chat kit (not rebuilt).
package com.hyphenate.easeui.model;

import android.widget.ImageView;

public interface EaseImageLoader {
    void loadImage(String url, ImageView iv);

    void loadImage(String url, ImageView iv, int defaultImg);

    void loadImage(Integer resourceId, ImageView iv);

    void loadImage(Integer resourceId, ImageView iv, int defaultImg);
}
