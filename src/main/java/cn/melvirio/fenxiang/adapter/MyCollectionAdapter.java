/*
 * Shows collected goods with cover, title and price, plus a selection icon that is visible only in
 * edit mode. setEdited switches the mode and rebinds every row by resetting the same data list.
 * Taps on the icon go to the adapter's child-click listener, and the icon reflects each item's
 * isSelected flag.
 */
package cn.melvirio.fenxiang.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyCollectionAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
    /**
     * Read by convert for every row; a change shows on screen only through the rebind in
     * setEdited.
     */
    private boolean isEdited;

    public void setEdited(boolean edited) {
        isEdited = edited;
        // Passing the current list back to setNewData refreshes all rows, so each one picks up the
        // new icon visibility.
        setNewData(mData);
    }

    public MyCollectionAdapter(int layoutResId, @Nullable List<GoodsInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.CoverImage, helper.getView(R.id.iv_goods_cover));
        helper.setText(R.id.tv_intro, item.Title);
        // The present-price view shows OriginPrice.
        helper.setText(R.id.tv_present_price, "￥" + AtyUtils.get2Point(item.OriginPrice));
        TextView tv_cost_price = helper.getView(R.id.tv_cost_price);
        tv_cost_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        ImageView iv_selector = helper.getView(R.id.iv_selector);

        iv_selector.setVisibility(isEdited ? View.VISIBLE : View.GONE);
        // The icon image follows isSelected even outside edit mode, so entering edit mode shows
        // selections made earlier.
        helper.setImageResource(R.id.iv_selector, item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);

        helper.addOnClickListener(R.id.iv_selector);
    }
}
