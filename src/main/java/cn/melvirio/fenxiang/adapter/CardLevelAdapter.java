/*
 * Shows card counts per card tier, choosing the tier label and background from the row's position
 * rather than from the item itself.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.UserIntegralCardCountData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CardLevelAdapter extends BaseQuickAdapter<UserIntegralCardCountData, BaseViewHolder> {

    public CardLevelAdapter(int layoutResId, @Nullable List<UserIntegralCardCountData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserIntegralCardCountData item) {
        // Makes the position 1-based, so row 0 maps to 白银卡 with card3 and row 1 to 黄金卡 with card2.
        // Row 3 and every later row get 钻石卡 with card4.
        int position = helper.getLayoutPosition() + 1;
        helper.setText(R.id.tv_vip_kinds, position == 1 ? "白银卡" : position == 2 ? "黄金卡" : position == 3 ? "白金卡" : "钻石卡");
        helper.setBackgroundRes(R.id.rl_card_bg, position == 1 ? R.drawable.card3 : position == 2 ? R.drawable.card2 : position == 3 ? R.drawable.card1 : R.drawable.card4);
        helper.setText(R.id.tv_nums, item.Count + "张");
        // These three views are reported through the adapter's child-click listener.
        helper.addOnClickListener(R.id.tv_used);
        helper.addOnClickListener(R.id.tv_change);
        helper.addOnClickListener(R.id.rv_card_details);
    }
}
