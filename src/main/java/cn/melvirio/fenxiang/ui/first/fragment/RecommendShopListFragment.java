/*
 * Shows a store's goods for one category in a two-column grid, 10 per page, with refresh off and
 * load-more on. The store and category ids are kept in fields set by the two-argument constructor,
 * not in arguments. An instance made through the no-arg constructor therefore queries with "0" for
 * both. Tapping a cell opens CategoryGoodsDetailsActivity with the item's Id.
 */
package cn.melvirio.fenxiang.ui.first.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.RecommendShopAdapter;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.activity.CategoryGoodsDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class RecommendShopListFragment extends BaseRecyclerFragment<GoodsInfo> {

    /**
     * These "0" defaults are what the request sends when the no-arg constructor is used.
     */
    private String storeId = "0";
    private String categoryId = "0";

    public RecommendShopListFragment() {

    }

    public RecommendShopListFragment(String storeId, String categoryId) {
        this.storeId = storeId;
        this.categoryId = categoryId;
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new GridLayoutManager(mActivity, 2);
    }

    @Override
    public BaseQuickAdapter<GoodsInfo, BaseViewHolder> initAdapter() {
        RecommendShopAdapter recommendShopAdapter = new RecommendShopAdapter(R.layout.item_recommend_shop_list, dataList);
        recommendShopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(mActivity, CategoryGoodsDetailsActivity.class).putExtra("id", dataList.get(position).Id));
            }
        });
        return recommendShopAdapter;
    }

    @Override
    public String setUrl() {
        return API.Index013_GetStoreGoodsListByCategory;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = new HashMap<>();
        // Both ids go out as the strings given to the constructor, together with the current page
        // index.
        params.put("categoryId", categoryId);
        params.put("storeId", storeId);
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public List<GoodsInfo> filterResponse(String response) {
        return API.filterJson(response) ? API.parseJson(response, GoodsInfo.class) : null;
    }

    @Override
    protected void initListener() {
        // The first flag is false and the second is true, so refresh is off and load-more is on.
        setEnableRefreshLoadMore(false, true);
    }
}
