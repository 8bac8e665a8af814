/*
 * Shows card tiers, one outer row each, with the tier name and background chosen by row position
 * and that tier's cards listed in a nested RecyclerView. Each tier's inner adapter is created on
 * the first bind and cached by position, so later binds only swap its data. getSelectedData walks
 * every tier to gather the usable cards the user has ticked.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.UserIntegralCardList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class UserIntegralCardAdapter extends BaseQuickAdapter<List<UserIntegralCardList>, BaseViewHolder> {

    /**
     * Indexed directly by layout position, so row 0 is 白银卡 and row 3 is 钻石卡. The outer list must
     * therefore hold at most four rows.
     */
    private String[] cards = {"白银卡", "黄金卡", "白金卡", "钻石卡"};
    private int[] bgs = {R.drawable.dt1_bg2, R.drawable.dt2_bg2, R.drawable.dt3_bg2, R.drawable.dt4_bg2};

    /**
     * Holds one cached inner adapter per tier position. The array starts with all slots null.
     */
    private UserIntegralCardListAdapter[] adapters = new UserIntegralCardListAdapter[4];

    public UserIntegralCardAdapter(int layoutResId, @Nullable List<List<UserIntegralCardList>> data) {
        super(R.layout.item_user_integral_card, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, List<UserIntegralCardList> item) {
        int position = helper.getLayoutPosition();
        helper.setBackgroundRes(R.id.ll_card_bg, bgs[position]);
        helper.setText(R.id.tv_card_type, cards[position]);

        // 内容
        RecyclerView rv_card = helper.getView(R.id.rv_card);
        // A fresh layout manager is set on every bind.
        rv_card.setLayoutManager(new LinearLayoutManager(mContext));
        // The divider is added once per list, not again on each bind.
        if (rv_card.getItemDecorationCount() == 0) {
            ListItemDecoration decor = new ListItemDecoration(mContext);
            decor.setDecorationColorRes(R.color.colorPinkBg);
            rv_card.addItemDecoration(decor);
        }
        UserIntegralCardListAdapter mAdapter = adapters[position];
        if (mAdapter == null) {
            mAdapter = new UserIntegralCardListAdapter(0, item);
            adapters[position] = mAdapter;
            rv_card.setAdapter(mAdapter);
        } else {
            // Later binds only replace the cached adapter's data, so the nested list keeps its
            // adapter.
            mAdapter.setNewData(item);
            // A row bound before to another tier, or a new row, shows this tier's adapter.
            if (rv_card.getAdapter() != mAdapter) {
                rv_card.setAdapter(mAdapter);
            }
        }

        // A tier with no cards hides its row view.
        if (item.size() == 0) {
            helper.itemView.setVisibility(View.GONE);
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取选择的享豆卡
     */
    public List<UserIntegralCardList> getSelectedData() {
        List<UserIntegralCardList> list = new ArrayList<>();
        UserIntegralCardList data;
        List<UserIntegralCardList> datas;
        for (int i = 0; i < mData.size(); i++) {
            datas = mData.get(i);
            // Null or empty tiers are skipped.
            if (datas == null || datas.size() <= 0) {
                continue;
            }
            for (int j = 0; j < datas.size(); j++) {
                data = datas.get(j);
                // Only cards with EnumCardStatus 1 count, even when others are marked selected,
                // and the result keeps tier order and then card order.
                if (data.EnumCardStatus == 1 && data.isSelected) {
                    list.add(data);
                }
            }
        }
        return list;
    }
}
