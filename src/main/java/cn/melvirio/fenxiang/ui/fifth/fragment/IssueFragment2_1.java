/*
 * Inherits everything from IssueFragment2_2 except the adapter, which binds the shared dataList of
 * UsersInfo rows with the item_issue1 layout.
 */
package cn.melvirio.fenxiang.ui.fifth.fragment;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.IssueAdapter;
import cn.melvirio.fenxiang.bean.UsersInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 发布任务
 */

public class IssueFragment2_1 extends IssueFragment2_2 {

    @Override
    public BaseQuickAdapter<UsersInfo, BaseViewHolder> initAdapter() {
        return new IssueAdapter(R.layout.item_issue1, dataList);
    }
}
