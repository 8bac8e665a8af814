/*
 * Binds each card record row with card number, total integral and days, turned into strings by
 * joining them with "". The exchange button shows only when IsCanSale is the string "false". Its
 * click is registered as a child click, so the hosting screen handles it through the adapter's
 * child-click listener.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.UserIntegralCardRecordList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserIntegralCardRecordListAdapter extends BaseQuickAdapter<UserIntegralCardRecordList, BaseViewHolder> {
    public UserIntegralCardRecordListAdapter(int layoutResId, @Nullable List<UserIntegralCardRecordList> data) {
        super(R.layout.item_user_integral_card_record_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserIntegralCardRecordList item) {
        helper.setText(R.id.tv_card_num, item.CardNo);
        helper.setText(R.id.tv_card_integral, item.TotalIntegral + "");
        helper.setText(R.id.tv_card_day, item.Days + "");
        helper.setVisible(R.id.tv_change_integral, item.IsCanSale.equals("false"));
        helper.addOnClickListener(R.id.tv_change_integral);
    }
}
