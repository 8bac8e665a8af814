/*
 * Holds card items for a list whose rows are only inflated from the layout, since convert fills in
 * no item data.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.fenxiang.bean.BandCard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BandCardAdapter extends BaseQuickAdapter<BandCard, BaseViewHolder> {

    public BandCardAdapter(int layoutResId, @Nullable List<BandCard> data) {
        super(layoutResId, data);
    }

    /**
     * Left empty, so every row shows the layout's own default content.
     */
    @Override
    protected void convert(BaseViewHolder helper, BandCard item) {
    }
}
