/*
 * Lists the goods of a cart or order, one row per OrderGoodsList entry. Each row shows the cover
 * image from API.IMAGE_URL plus CoverImage, the title, the chosen properties text, the price after
 * the ￥ sign, and the quantity.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.bean.OrderGoodsList;
import cn.melvirio.fenxiang.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShopCarGoodsListAdapter extends BaseQuickAdapter<OrderGoodsList, BaseViewHolder> {

    public ShopCarGoodsListAdapter(int layoutResId, @Nullable List<OrderGoodsList> data) {
        // Rows always use item_shop_goods_list, whatever layoutResId the caller passes.
        super(R.layout.item_shop_goods_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderGoodsList item) {
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.CoverImage
                , helper.getView(R.id.iv_goods_cover));
        helper.setText(R.id.tv_intro, item.Title);
        helper.setText(R.id.tv_goods_rule, item.PropertiesName);
        helper.setText(R.id.tv_price, "￥" + AtyUtils.get2Point(item.Price));
        // A Nums of 3 shows as x3.
        helper.setText(R.id.tv_goods_num, "x" + item.Nums);
    }
}
