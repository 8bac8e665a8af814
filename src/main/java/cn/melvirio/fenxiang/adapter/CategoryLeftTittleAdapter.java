/*
 * Binds one GoodsInfo per row of the left category list, showing its Name as the title. isSelected
 * drives the marker image, the row background and the text colour. The adapter only reads
 * isSelected, so the rows redraw only after the adapter is notified of a change to it.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.GoodsInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CategoryLeftTittleAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
    public CategoryLeftTittleAdapter(int layoutResId, @Nullable List<GoodsInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {
        helper.setText(R.id.tv_left_tittle,item.Name);
        // BaseQuickAdapter's setVisible hides with INVISIBLE, so unselected rows keep the space of
        // iv_bg.
        helper.setVisible(R.id.iv_bg,item.isSelected);

        // The selected row gets the pink background and dark text; every other row gets white and
        // light gray.
        helper.getView(R.id.ll_nice_choose_left_tittle).setBackgroundColor(
                item.isSelected ? ContextCompat.getColor(mContext,R.color.colorPinkBg) :
                        ContextCompat.getColor(mContext,R.color.colorWhite));


        helper.setTextColor(R.id.tv_left_tittle,
                item.isSelected ? ContextCompat.getColor(mContext,R.color.colorText) :
                        ContextCompat.getColor(mContext,R.color.colorTextLighterGray));
    }

}
