/*
 * Shows a list of plain strings, each bound as it is into tv_context of the given row layout. This
 * class adds no click handling of its own.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.fenxiang.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * One line of text per row, for the level drop-downs.
 */
public class LevelInfoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public LevelInfoAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_context, item);
    }
}
