/*
 * Draws a parcel-tracking list: each row shows one tracking message and its time. The row at
 * position 0 gets a coloured dot and text, and every other row gets grey.
 */
package cn.melvirio.fenxiang.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.KuaiDiMsg;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class KuaiDiAdapter extends BaseQuickAdapter<KuaiDiMsg, BaseViewHolder> {
    public KuaiDiAdapter(int layoutResId, @Nullable List<KuaiDiMsg> data) {
        // The layoutResId argument is not used; rows always inflate item_kuai_di_100.
        super(R.layout.item_kuai_di_100, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KuaiDiMsg item) {
        ImageView iv_kuaidi_oval = helper.getView(R.id.iv_kuaidi_oval);
        TextView tv_kuaidi_message = helper.getView(R.id.tv_kuaidi_message);
        TextView tv_kuaidi_time = helper.getView(R.id.tv_kuaidi_time);

        // Every row is first reset to the grey dot and grey text, because recycled views keep the
        // colours of the row they showed before; only position 0 is then recoloured.
        iv_kuaidi_oval.setImageResource(R.drawable.oval_translateinfo_grey);
        tv_kuaidi_message.setTextColor(Color.parseColor("#adadad"));
        tv_kuaidi_time.setTextColor(Color.parseColor("#adadad"));
        // A null item gets the grey styling and no new text.
        if (item != null) {
            if (helper.getLayoutPosition() == 0) {
                iv_kuaidi_oval.setImageResource(R.drawable.oval_translateinfo);
                tv_kuaidi_message.setTextColor(Color.parseColor("#18b9aa"));
                tv_kuaidi_time.setTextColor(Color.parseColor("#18b9aa"));
            }
            tv_kuaidi_message.setText(item.context);
            tv_kuaidi_time.setText(item.time);
        }
    }
}
