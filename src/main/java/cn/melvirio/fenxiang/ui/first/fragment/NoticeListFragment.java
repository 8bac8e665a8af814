/*
 * Lists notices in a single column, 10 per page, and opens NoticeDetailsActivity with the tapped
 * notice's Id. The response is parsed straight into NoticeList items, with no header and no
 * post-processing.
 */
package cn.melvirio.fenxiang.ui.first.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.NoticeListAdapter;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.NoticeList;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.activity.NoticeDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeListFragment extends BaseRecyclerFragment<NoticeList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<NoticeList, BaseViewHolder> initAdapter() {
        NoticeListAdapter noticeListAdapter = new NoticeListAdapter(R.layout.item_notice_list, dataList);
        noticeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes dataList, the same list the adapter was built from, so the
                // Id belongs to the tapped row.
                startActivity(new Intent(mActivity, NoticeDetailsActivity.class).putExtra("id", dataList.get(position).Id));
            }
        });
        return noticeListAdapter;
    }

    @Override
    public String setUrl() {
        return API.Index003_GetNoticeList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = new HashMap<>();
        // pageindex comes from BaseRecyclerFragment and is sent as a string, and the page size is
        // fixed at 10.
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public List<NoticeList> filterResponse(String response) {
        // Returns null for a response that API.filterJson rejects. Otherwise the whole response is
        // parsed as a list of NoticeList.
        return API.filterJson(response) ? API.parseJson(response, NoticeList.class) : null;
    }

}
