/*
 * Binds each integral card to one list row: card number, day count, remaining integral formatted
 * by AtyUtils.get2Point, and a status label. Only cards with status 1 show the selection icon.
 * Tapping a row flips the item's isSelected flag and redraws the icon directly, so the selection
 * lives on the data objects, where the hosting screen can read it back.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.UserIntegralCardList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserIntegralCardListAdapter extends BaseQuickAdapter<UserIntegralCardList, BaseViewHolder> {
    public UserIntegralCardListAdapter(int layoutResId, @Nullable List<UserIntegralCardList> data) {
        super(R.layout.item_user_integral_card_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserIntegralCardList item) {
        helper.setText(R.id.tv_card_num, item.CardNo);
        helper.setText(R.id.tv_card_day, item.Days + "天");
        helper.setText(R.id.tv_un_integral, AtyUtils.get2Point(item.SurplusIntegral));
        // EnumCardStatus 1 to 4 map to fixed labels; any other value, such as 0 or 5, shows an
        // empty string.
        helper.setText(R.id.tv_card_state, item.EnumCardStatus == 1 ? "未开始" : (item.EnumCardStatus == 2 ? "进行中" : (item.EnumCardStatus == 3 ? "已失效" : (item.EnumCardStatus == 4 ? "已逆转" : ""))));

        final ImageView iv_selected = helper.getView(R.id.iv_selected);
        // INVISIBLE, unlike GONE, keeps the icon's space in the row.
        iv_selected.setVisibility(item.EnumCardStatus == 1 ? View.VISIBLE : View.INVISIBLE);
        iv_selected.setImageResource(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
        // The listener is set again on every bind, so the captured item and icon always belong to
        // the row now shown.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is not rebound after the click; the flag and the icon are updated
                // together here, and the next bind redraws the icon from the same flag.
                item.isSelected = !item.isSelected;
                iv_selected.setImageResource(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
            }
        });
    }
}
