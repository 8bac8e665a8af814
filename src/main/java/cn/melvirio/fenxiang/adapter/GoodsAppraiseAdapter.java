/*
 * Renders product reviews: avatar, nickname, member level, date, star rating, text, an optional
 * grid of photos and an optional nested list of replies. Image paths are relative, so each one is
 * prefixed with API.IMAGE_URL before loading. The photo grid and reply list are hidden when there
 * is nothing to show, because recycled rows could otherwise keep the previous review's content.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.aframework.widget.noscroll.NoScrollImageGridView;
import cn.melvirio.aframework.widget.noscroll.NoScrollRecyclerView;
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

public class GoodsAppraiseAdapter extends BaseQuickAdapter<GoodsAppraiseList, BaseViewHolder> {

    public GoodsAppraiseAdapter(int layoutResId, @Nullable List<GoodsAppraiseList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsAppraiseList item) {
        // The avatar path is appended to the image base URL.
        MyApplication.imageLoader.loadImage(API.IMAGE_URL+item.AvatarImage, helper.getView(R.id.iv_head_img));

        helper.setText(R.id.tv_nick_name, item.NickName);
        //普通会员：0 白银会员：1 黄金会员：2 白金会员：3 钻石会员：其他
        if (item.EnumUserLevel!=null){
            // parseInt throws NumberFormatException for a non-numeric level string.
            int userLevel = Integer.parseInt(item.EnumUserLevel);
            helper.setText(R.id.tv_vip_kinds, userLevel == 0 ? "普通会员" : userLevel == 1 ? "白银会员" : userLevel == 2 ? "黄金会员" : userLevel == 3 ? "白金会员" : "钻石会员");
            // The plus icon is shown only when IsPlus is true.
            helper.setVisible(R.id.iv_vip,item.IsPlus);
        }else {
            // With no level, the label is only made visible and its text is left as is.
            helper.setVisible(R.id.tv_vip_kinds,true);
        }
        helper.setText(R.id.tv_time, formatData(item.AddTime));
        if (item.Star!=null){
            // The rating string is parsed to a float and drawn out of a maximum of five stars.
            float rate = Float.parseFloat(item.Star);
            helper.setRating(R.id.rb_star,rate,5);
        }

        helper.setText(R.id.tv_content, item.Contents);

        NoScrollImageGridView gv_pic = helper.getView(R.id.gv_pic);
        if (!TextUtils.isEmpty(item.ImageUrl)){
            // ImageUrl is a comma-separated list of relative paths; for example, "a.jpg,b.jpg"
            // becomes two full URLs.
            String[] images = item.ImageUrl.split(",");
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < images.length; i++) {
                urls.add(API.IMAGE_URL+images[i]);
            }
            // A new grid adapter is built on each bind with the freshly built URL list.
            gv_pic.setAdapter(new GridImageAdapter(mContext,urls));
            gv_pic.setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.gv_pic).setVisibility(View.GONE);
        }

        NoScrollRecyclerView rv_replay = helper.getView(R.id.rv_replay);
        // Replies are shown only when the list is non-null and non-empty.
        if (item.ReplyList!=null&&item.ReplyList.size()>0){
            rv_replay.setLayoutManager(new LinearLayoutManager(mContext));
            // Nested scrolling is turned off so the inner reply list scrolls together with the
            // outer list.
            rv_replay.setNestedScrollingEnabled(false);
            rv_replay.setAdapter(new ReplyAdapter(R.layout.item_relpy_list,item.ReplyList));
            rv_replay.setVisibility(View.VISIBLE);
        }else {
            rv_replay.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps only the date part, separated by hyphens. It returns the input unchanged if parsing
     * fails.
     */
    private String formatData(String time) {
        String result = time;
        try {
            //输入的时间格式
            SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //需要返回的时间格式
            SimpleDateFormat formatTo = new SimpleDateFormat("yyyy-MM-dd");

            //解析输入的时间字段
            Date resultDate = formatFrom.parse(time);
            //返回格式化后的结果
            result = formatTo.format(resultDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Passes null to the default holder creation instead of the RecyclerView, so the item layout
     * is built without the real parent.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(null, viewType);
    }
}
