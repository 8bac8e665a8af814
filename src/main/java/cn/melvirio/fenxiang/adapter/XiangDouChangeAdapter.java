/*
 * Fills each goods row with a cover image loaded from API.IMAGE_URL joined to the item's
 * CoverImage path, plus the title and the price followed by 享豆. Unlike the two card adapters, the
 * row layout comes from the constructor argument, so each caller chooses it.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.bean.XiangDouChangeList;
import cn.melvirio.fenxiang.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class XiangDouChangeAdapter extends BaseQuickAdapter<XiangDouChangeList, BaseViewHolder> {

    public XiangDouChangeAdapter(int layoutResId, @Nullable List<XiangDouChangeList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final XiangDouChangeList item) {
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.CoverImage, helper.getView(R.id.iv_goods_cover));
        helper.setText(R.id.tv_intro, item.Title);
        helper.setText(R.id.tv_num, item.Price + "享豆");
    }
}
