/*
 * Binds each notice to a list row that shows only its title.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.NoticeList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 通知
 */
public class NoticeListAdapter extends BaseQuickAdapter<NoticeList,BaseViewHolder> {

    public NoticeListAdapter(int layoutResId, @Nullable List<NoticeList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeList item) {
        // Other notice fields are left for whoever handles row clicks.
        helper.setText(R.id.tv_notice, item.Title);
    }
}
