/*
 * Lists transfer records in a vertical list built from local sample rows instead of a server
 * reply: setUrl and setParams both return null, and filterResponse ignores its result argument.
 * dataList, pageindex, mActivity and mFragmentManager are not declared here, so they come from the
 * base class. Tapping any child view in a row shows one confirmation dialog.
 */
package cn.melvirio.fenxiang.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.IssueAdapter;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.UsersInfo;
import cn.melvirio.fenxiang.dialog.DefaultDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 转让
 */

public class IssueFragment2_2 extends BaseRecyclerFragment<UsersInfo> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        // Rows are stacked vertically, one record per row.
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<UsersInfo, BaseViewHolder> initAdapter() {
        IssueAdapter issueAdapter = new IssueAdapter(R.layout.item_issue2, dataList);
        // Neither the clicked view nor the position is read, so every child click in every row
        // shows the same dialog.
        issueAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DefaultDialog defaultDialog = new DefaultDialog("双方再次确认之后\n享豆转让成功", "确认");

                // The second argument is the tag the fragment manager stores the dialog under.
                defaultDialog.show(mFragmentManager, "确认兑换");
            }
        });
        return issueAdapter;
    }

    @Override
    public String setUrl() {
        return null;
    }

    @Override
    public Map<String, String> setParams() {
        return null;
    }

    /**
     * 本地生成的示例数据，只提供前几页
     */
    @Override
    public List<UsersInfo> filterResponse(String result) {
        List<UsersInfo> datas = new ArrayList<>();
        // Only pages with an index below 4 get rows; at 4 or above an empty list is returned.
        if (pageindex < 4) {
            // Each qualifying page gets ten new, identical rows; for example, page 2 yields ten
            // records, each with the same nickname, time, type and amount "100".
            for (int i = 0; i < 10; i++) {
                UsersInfo data = new UsersInfo();
                data.NickName = "爱吃鱼的猫";
                data.AvatarImage = "https://static.images.example/2019-01-16/5c3ef1d99c81b.jpg";
                data.AddTime = "2018-12-18\t09.18";
                data.EnumMethodType = "享豆转让";
                data.Nums = "100";
                datas.add(data);
            }
        }
        return datas;
    }
}
