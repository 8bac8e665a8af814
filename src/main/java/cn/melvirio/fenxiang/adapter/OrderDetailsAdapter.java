/*
 * Binds each goods line inside an order card: cover, title, chosen properties, quantity and price.
 * How the price is shown depends on the Kinds value that OrderAdapter stamps onto each item before
 * binding.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 订单列表嵌套商品列表
 */
public class OrderDetailsAdapter extends BaseQuickAdapter<GoodsInfo,BaseViewHolder> {

    public OrderDetailsAdapter(int layoutResId, @Nullable List<GoodsInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {
        MyApplication.imageLoader.loadImage(API.IMAGE_URL+item.CoverImage, helper.getView(R.id.iv_goods_cover));
        helper.setText(R.id.tv_intro, item.Title);
        helper.setText(R.id.tv_goods_rule, item.PropertiesName);
        // Nums is shown as given, prefixed with "x".
        helper.setText(R.id.tv_goods_num, "x"+item.Nums);
        // Kind "3" (points) shows the unit Price with a points suffix. Every other kind shows the
        // line's TotalPrice with a yuan sign. A null Kinds throws here.
        if (item.Kinds.equals("3")) {
            helper.setText(R.id.tv_price, AtyUtils.get2Point(item.Price) + "享豆");
        }else{
            helper.setText(R.id.tv_price, "￥" + AtyUtils.get2Point(item.TotalPrice));
        }
    }
}
