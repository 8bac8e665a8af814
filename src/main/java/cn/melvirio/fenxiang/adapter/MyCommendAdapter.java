/*
 * Binds product reviews: reviewer avatar and name, a star rating, the reviewed spec, the text, a
 * short timestamp and a grid of attached images. The image paths arrive as one comma-separated
 * string. They are turned into full URLs for a GridImageAdapter, which opens the big-image viewer
 * when an image is tapped.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.melvirio.aframework.widget.noscroll.NoScrollImageGridView;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.bean.GoodsAppraiseList;
import cn.melvirio.fenxiang.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyCommendAdapter extends BaseQuickAdapter<GoodsAppraiseList, BaseViewHolder> {
    public MyCommendAdapter(int layoutResId, @Nullable List<GoodsAppraiseList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsAppraiseList item) {
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.AvatarImage, helper.getView(R.id.iv_head_img));
        helper.setText(R.id.tv_user_name, item.NickName);

        // Star is a numeric string parsed to a float, and the bar's maximum is set to 5.
        helper.setRating(R.id.rb_star, Float.parseFloat(item.Star), 5);
        helper.setText(R.id.tv_title, item.PropertiesName);
        helper.setText(R.id.tv_content, item.Contents);
        helper.setText(R.id.tv_time, formatData(item.AddTime));

        NoScrollImageGridView gv_pic = helper.getView(R.id.gv_pic);
        if (!TextUtils.isEmpty(item.ImageUrl)) {
            // ImageUrl is a comma-separated list of paths, each prefixed with the shop host.
            String[] split = item.ImageUrl.split(",");
            List<String> urls = new ArrayList<>();
            for (String url : split) {
                // For example, a.jpg,b.jpg gives two URLs: API.IMAGE_URL + a.jpg and API.IMAGE_URL
                // + b.jpg.
                urls.add(API.IMAGE_URL + url);
            }
            // urls is an ArrayList, so GridImageAdapter keeps it and can pass the whole list to
            // the big-image viewer on tap.
            gv_pic.setAdapter(new GridImageAdapter(mContext, urls));
        } else {
            // No images: the grid shows none, not those of the review the row showed before.
            gv_pic.setAdapter(null);
        }

    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss and prints MM-dd HH:mm, dropping the year and seconds;
     * unparseable or null input is returned as given.
     */
    private String formatData(String time) {
        String result = time;
        try {
            SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatTo = new SimpleDateFormat("MM-dd HH:mm");
            Date resultDate = formatFrom.parse(time);
            result = formatTo.format(resultDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
