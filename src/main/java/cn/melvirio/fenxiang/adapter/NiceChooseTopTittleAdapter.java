/*
 * Renders a row of menu titles where the selected one is drawn in the red color and the rest in
 * light gray. The highlight is read from each item's isSelected flag on every bind, so the caller
 * changes the selection by updating the flags and refreshing the adapter.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.MenuTittleList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NiceChooseTopTittleAdapter extends BaseQuickAdapter<MenuTittleList, BaseViewHolder> {
    public NiceChooseTopTittleAdapter(int layoutResId, @Nullable List<MenuTittleList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuTittleList item) {
        helper.setText(R.id.tv_nice_choose_top_tittle,item.Name);

        TextView top_tittle = helper.getView(R.id.tv_nice_choose_top_tittle);

        // Both branches set a color, so a recycled view never keeps the previous item's highlight.
        top_tittle.setTextColor(item.isSelected ? ContextCompat.getColor(mContext,R.color.colorRedBg) : ContextCompat.getColor(mContext,R.color.colorTextLighterGray));

    }
}
