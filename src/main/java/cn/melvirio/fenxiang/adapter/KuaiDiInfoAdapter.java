/*
 * Lists express companies (KuaiDi) by name, one text view per row, using the row layout passed in
 * by the caller.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.KuaiDi;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 快递公司adapter
 */

public class KuaiDiInfoAdapter extends BaseQuickAdapter<KuaiDi, BaseViewHolder> {

    public KuaiDiInfoAdapter(int layoutResId, @Nullable List<KuaiDi> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KuaiDi item) {
        helper.setText(R.id.tv_context, item.Name);
    }

}
