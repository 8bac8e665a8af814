/*
 * Shows the same locally built transfer records as IssueFragment2_2 with the item_issue3 row
 * layout, and sets no child-click listener, so taps open no dialog.
 */
package cn.melvirio.fenxiang.ui.fifth.fragment;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.IssueAdapter;
import cn.melvirio.fenxiang.bean.UsersInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class IssueFragment2_3 extends IssueFragment2_2{

    @Override
    public BaseQuickAdapter<UsersInfo, BaseViewHolder> initAdapter() {
        return new IssueAdapter(R.layout.item_issue3,dataList);
    }
}
