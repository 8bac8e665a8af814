/*
 * Feeds a TagFlowLayout with plain text tags: each string is inflated into its own TextView from
 * goods_size_content and shown as is.
 */
package cn.melvirio.fenxiang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.widget.flowlayout.FlowLayout;
import cn.melvirio.aframework.widget.flowlayout.TagAdapter;
import cn.melvirio.fenxiang.R;

import java.util.List;

public class GoodsStyleTagAdapter extends TagAdapter<String> {

    public GoodsStyleTagAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    public GoodsStyleTagAdapter(Context context, String[] datas) {
        super(context, datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, String goods) {
        // Inflated with attachToRoot false, so the flow layout adds and measures the tag view
        // itself.
        TextView tv = (TextView) mInflater.inflate(R.layout.goods_size_content, parent, false);
        tv.setText(goods);
        return tv;
    }



}
