/*
 * Shows the signed-in user's points records as a list with thin gray dividers. The base recycler
 * fragment gets a divider, a linear layout, a MyIntegralRecordAdapter over dataList, the
 * points-record URL, token params with paging, and a parser from these overrides, and load-more is
 * reported as off.
 */
package cn.melvirio.fenxiang.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.MyIntegralRecordAdapter;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.MyIntegralRecordList;
import cn.melvirio.fenxiang.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

public class MyIntegralRecordFragment extends BaseRecyclerFragment<MyIntegralRecordList> {

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        // The divider uses the light gray background colour at a height of 0.5, drawn between
        // rows.
        ListItemDecoration itemDecoration = new ListItemDecoration(mActivity);
        itemDecoration.setDecorationColorRes(R.color.colorBgLighterGray);
        itemDecoration.setDecorationHeight(0.5f);
        return itemDecoration;
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<MyIntegralRecordList, BaseViewHolder> initAdapter() {
        return new MyIntegralRecordAdapter(R.layout.item_account_record_list, dataList);
    }

    @Override
    public String setUrl() {
        return API.Integral017_GetMyIntegralRecord;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        // The current pageindex and a fixed page size of 10 are added to the token map each time
        // params are built.
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public List<MyIntegralRecordList> filterResponse(String response) {
        // Logs the raw response first; parsed MyIntegralRecordList rows come back only when
        // API.filterJson accepts it, otherwise null.
        AtyUtils.i("享豆记录",response);
        if (API.filterJson(response)) {
            return API.parseJson(response, MyIntegralRecordList.class);
        }
        return null;
    }

    @Override
    public boolean isHasLoadMore() {
        return false;
    }
}
