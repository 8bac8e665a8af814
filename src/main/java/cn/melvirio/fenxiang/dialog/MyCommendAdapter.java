/*
 * Fills one review row from a GoodsAppraiseList: avatar, nickname, star rating, property name,
 * text, a shortened timestamp and a grid of the review's pictures. The picture list comes from the
 * comma-separated ImageUrl field. formatData turns the full server timestamp into a month-day-time
 * label and keeps the raw text when it cannot be parsed.
 */
package cn.melvirio.fenxiang.dialog;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.melvirio.aframework.widget.noscroll.NoScrollImageGridView;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.GridImageAdapter;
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
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.AvatarImage,
                helper.getView(R.id.iv_head_img));
        helper.setText(R.id.tv_user_name, item.NickName);
        // The third argument caps the bar at 5 stars, and Star is parsed as a float, which throws
        // on non-numeric text.
        helper.setRating(R.id.rb_star, Float.parseFloat(item.Star), 5);
        helper.setText(R.id.tv_title, item.PropertiesName);
        helper.setText(R.id.tv_content, item.Contents);
        helper.setText(R.id.tv_time, formatData(item.AddTime));
        NoScrollImageGridView gv_pic = helper.getView(R.id.gv_pic);
        if (!TextUtils.isEmpty(item.ImageUrl)) {
            // String.split drops trailing empty pieces, so "a.jpg,b.jpg," yields two URLs, while
            // an empty piece between two commas stays in the list.
            String[] split = item.ImageUrl.split(",");
            List<String> urls = new ArrayList<>();
            for (String url : split) {
                urls.add(url);
            }
            gv_pic.setAdapter(new GridImageAdapter(mContext, urls));
        } else {
            // No images: the grid shows none, not those of the review the row showed before.
            gv_pic.setAdapter(null);
        }
    }

    /**
     * Parses time with the pattern yyyy-MM-dd HH:mm:ss and reformats it as MM-dd HH:mm, which
     * drops the year and seconds; any exception, including from a null or mismatched input, leaves
     * result as the original string.
     */
    private String formatData(String time){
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
