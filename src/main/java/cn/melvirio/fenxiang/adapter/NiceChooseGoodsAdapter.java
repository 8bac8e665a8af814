/*
 * Binds each goods item to a grid or list cell: cover image, title and a price chosen by
 * MyUtils.setVipPrice from the item's five price fields. A tap on the member-price label is
 * reported to the adapter's child-click listener.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.utils.MyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NiceChooseGoodsAdapter extends BaseQuickAdapter<GoodsInfo,BaseViewHolder>{

    public NiceChooseGoodsAdapter(int layoutResId, @Nullable List<GoodsInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {
        MyApplication.imageLoader.loadImage(API.IMAGE_URL+item.CoverImage, helper.getView(R.id.iv_goods_cover));
        helper.setText(R.id.tv_intro, item.Title);
        // The same setVipPrice result feeds both labels. They differ only in their prefix text.
        helper.setText(R.id.tv_price, "￥"+ MyUtils.setVipPrice(mContext, item.Price, item.Price2, item.Price3, item.Price4, item.Price5));
        helper.setText(R.id.tv_open_vip_list, "会员价￥" + MyUtils.setVipPrice(mContext, item.Price, item.Price2, item.Price3, item.Price4, item.Price5));
        // The screen that owns this adapter receives this tap through the child-click callback and
        // can tell it apart by this view id.
        helper.addOnClickListener(R.id.tv_open_vip_list);
    }

}
