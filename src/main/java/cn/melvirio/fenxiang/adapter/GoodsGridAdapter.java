/*
 * Shows goods in a grid capped at six cells, each with a cover, title, price and struck-through
 * original price. A click picks the detail screen from the item's goods group.
 */
package cn.melvirio.fenxiang.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.activity.GoodsDetails1Activity;
import cn.melvirio.fenxiang.ui.first.activity.GoodsDetails2Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsGridAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
    /**
     * Shared by all rows and kept between clicks; it starts at 0 and holds the last parsed group.
     */
    private int goodsGroup;
    public GoodsGridAdapter(int layoutResId, @Nullable List<GoodsInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper,final GoodsInfo item) {
        MyApplication.imageLoader.loadImage(API.IMAGE_URL+item.CoverImage, helper.getView(R.id.iv_goods_cover));
        helper.setText(R.id.tv_goods_name,item.Title);
        // Both prices are formatted by AtyUtils.get2Point and prefixed with ￥.
        helper.setText(R.id.tv_goods_price,"￥"+AtyUtils.get2Point(item.Price));
        helper.setText(R.id.tv_goods_old_price,"￥"+AtyUtils.get2Point(item.OriginPrice));
        //原价加删除线
        TextView tv_goods_old_price = helper.getView(R.id.tv_goods_old_price);
        // setFlags replaces any other flags already on the paint.
        tv_goods_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //按商品分组跳转商品详情
                if (!TextUtils.isEmpty(item.EnumGoodsGroup)){
                    // When EnumGoodsGroup is empty, the previous value is kept, so the switch uses
                    // the group from an earlier click, or 0 if there was none.
                    goodsGroup = Integer.parseInt(item.EnumGoodsGroup);
                }
                switch (goodsGroup){
                    // Group 2 opens GoodsDetails2Activity with DataId as the "id" extra.
                    case 2:
                        mContext.startActivity(new Intent(mContext, GoodsDetails2Activity.class).putExtra("id",item.DataId));
                        break;
                    // Group 3 opens GoodsDetails1Activity with Id instead, and any other group
                    // opens nothing.
                    case 3:
                        mContext.startActivity(new Intent(mContext,GoodsDetails1Activity.class).putExtra("id",item.Id));
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the rows at six: ten goods show six cells, while four goods show four.
        return mData.size()<6?mData.size():6;
    }
}
