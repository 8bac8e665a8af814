/*
 * Shows search results in a two-column grid, 10 per page, and opens GoodsDetails2Activity with a
 * tapped item's Id. The query is built from three mutable fields: type is sent as orderby, group
 * as group and content as keywords. refreshByKey and refreshByType each replace one field and call
 * onRefresh, so the next setParams call sends the new value.
 */
package cn.melvirio.fenxiang.ui.first.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.SearchResultAdapter;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.activity.GoodsDetails2Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class SearchResultFragment extends BaseRecyclerFragment<GoodsInfo> {

    private String type;
    private String group;
    private String content;

    /**
     * Leaves type, group and content null, so setParams puts null values into the map for all
     * three keys.
     */
    public SearchResultFragment() {

    }

    public SearchResultFragment(String type, String group, String keywords) {
        this.type = type;
        this.group = group;
        this.content = keywords;
    }

    public void refreshByKey(String key) {
        content = key;
        // The new keyword takes effect only because setParams reads content afresh each time it
        // builds the request.
        onRefresh(refreshLayout);
    }

    public void refreshByType(String type) {
        this.type = type;
        onRefresh(refreshLayout);
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new GridLayoutManager(mActivity, 2);
    }

    @Override
    public BaseQuickAdapter<GoodsInfo, BaseViewHolder> initAdapter() {
        SearchResultAdapter searchResultAdapter = new SearchResultAdapter(R.layout.item_search_result_list, dataList);
        searchResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(mActivity, GoodsDetails2Activity.class).putExtra("id", dataList.get(position).Id));
            }
        });
        return searchResultAdapter;
    }

    @Override
    public String setUrl() {
        return API.Index016_GetSearchGoodsList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = new HashMap<>();
        params.put("group", group);
        params.put("keywords", content);
        params.put("orderby", type);
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public List<GoodsInfo> filterResponse(String response) {
        // Logs the raw response before checking it. A response that API.filterJson rejects yields
        // null.
        AtyUtils.i("搜索结果", response);
        return API.filterJson(response) ? API.parseJson(response, GoodsInfo.class) : null;
    }

}
