/*
 * Paged shop search list built on BaseRecyclerFragment. The base class calls setUrl and setParams
 * to fetch a page from Index054_GetSearchStoreList. It passes the reply to filterResponse and
 * shows the parsed ShopList items through the adapter from initAdapter. The search text lives in
 * content, which the constructor, refreshByKey and setParams share.
 */
package cn.melvirio.fenxiang.ui.first.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.ShopListAdapter;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.ShopList;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.activity.ShopDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shops whose name matches the keywords. The keywords arrive only through the constructor or
 * refreshByKey.
 */
@SuppressLint("ValidFragment")
public class SearchResultShopFragment extends BaseRecyclerFragment<ShopList> {

    /**
     * Null when the no-argument constructor is used, until refreshByKey sets it; setParams sends
     * whatever it holds.
     */
    private String content;

    public SearchResultShopFragment() {

    }

    public SearchResultShopFragment(String keywords) {
        this.content = keywords;
    }

    /**
     * Replaces the keywords and reloads through onRefresh.
     */
    public void refreshByKey(String key) {
        content = key;
        // content is set before the reload, so the setParams of the new request already carries
        // the new keywords.
        onRefresh(refreshLayout);
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<ShopList, BaseViewHolder> initAdapter() {
        ShopListAdapter shopListAdapter = new ShopListAdapter(R.layout.item_shop_list, dataList);
        shopListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes dataList, the same list the adapter was built on, so the tapped
                // row's Id is sent as the "id" extra.
                startActivity(new Intent(mActivity, ShopDetailsActivity.class).putExtra("id", dataList.get(position).Id));
            }
        });
        return shopListAdapter;
    }

    @Override
    public String setUrl() {
        return API.Index054_GetSearchStoreList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = new HashMap<>();
        params.put("keywords", content);
        // pageindex is the base class's page counter, sent as text. The page size is fixed at 10
        // shops per request.
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public List<ShopList> filterResponse(String response) {
        AtyUtils.i("搜索店铺", response);
        // A reply refused by API.filterJson yields null rather than an empty list.
        return API.filterJson(response) ? API.parseJson(response, ShopList.class) : null;
    }
}
