/*
 * Binds each recommended goods item to a cell with its cover, title, current price and a
 * struck-through original price.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecommendShopAdapter extends BaseQuickAdapter<GoodsInfo,BaseViewHolder>{


    public RecommendShopAdapter(int layoutResId, @Nullable List<GoodsInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {
        MyApplication.imageLoader.loadImage(API.IMAGE_URL+item.CoverImage, helper.getView(R.id.iv_goods_cover));
        helper.setText(R.id.tv_intro, item.Title);
        helper.setText(R.id.tv_price, "￥"+ AtyUtils.get2Point(item.Price));
        // SpannableStringUtils builds a styled CharSequence, so the strike-through is part of the
        // text and needs no flag on the view.
        helper.setText(R.id.tv_old_price, SpannableStringUtils.getBuilder("￥"+ AtyUtils.get2Point(item.OriginPrice)).setStrikethrough().create());
        // This id is registered for child clicks. The tap only reaches the owner if the cell's
        // layout contains a view with this id.
        helper.addOnClickListener(R.id.tv_open_vip_list);
    }
}
