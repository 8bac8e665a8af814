/*
 * Binds a product card: cover image, title, current price and struck-through original price, each
 * after a yuan sign. Items flagged IsMxActivity also show stock and a buy button. The button's
 * label and background colour depend on whether the stock is 0.
 */
package cn.melvirio.fenxiang.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MXProductAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
    public MXProductAdapter(int layoutResId, @Nullable List<GoodsInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.CoverImage, helper.getView(R.id.iv_goods_cover));
        helper.setText(R.id.tv_intro, item.Title);
        helper.setText(R.id.tv_present_price, "￥" + AtyUtils.get2Point(item.Price));
        helper.setText(R.id.tv_cost_price, "￥" + AtyUtils.get2Point(item.OriginPrice));
        TextView tv_cost_price = helper.getView(R.id.tv_cost_price);
        // setFlags replaces all of the paint's flags with strike-through alone.
        tv_cost_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        if (item.IsMxActivity) {
            helper.setText(R.id.tv_sales, "库存：" + item.Stock);
            // Stock is a string: only exactly "0" gives the 已抢完 (sold out) label with a gray
            // background; any other value gives 立即抢购 (buy now) in red.
            helper.setText(R.id.tv_confirm_buy, item.Stock.equals("0") ? "已抢完" : "立即抢购");
            helper.setBackgroundColor(R.id.tv_confirm_buy, item.Stock.equals("0") ? ContextCompat.getColor(mContext, R.color.colorGray)
                    : ContextCompat.getColor(mContext, R.color.colorRedBg));
        }

    }
}
