/*
 * Binds each price string into tv_vip. Once setTextColor has stored a colour resource, every row
 * is tinted with that one colour, since it lives on the adapter rather than on each item.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import cn.melvirio.fenxiang.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Member tier prices, one "钻石会员 ￥x" line per row.
 */
public class ShowVipAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Colour resource of the row text; 0 keeps the layout's own colour.
     */
    private int textColor;

    public ShowVipAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_vip, item);
        // Resource ids are never 0, so 0 can mean unset; rows bound before setTextColor keep the
        // layout colour until they are rebound.
        if (textColor != 0) {
            helper.setTextColor(R.id.tv_vip, ContextCompat.getColor(mContext, textColor));
        }
    }

    /**
     * Takes a colour resource such as R.color.colorTextDarkerGray and redraws the rows with it.
     */
    public void setTextColor(int colorRes) {
        this.textColor = colorRes;
        // Rebinds every row, so the new colour shows at once and not only on rows scrolled in
        // later.
        notifyDataSetChanged();
    }
}
