/*
 * Shows a two-column grid of a store's goods for one category, fetched page by page from
 * API.Index013_GetStoreGoodsListByCategory. setParams reads categoryId, storeId and the base
 * class's pageindex on each request, so refreshByCategory only changes categoryId and calls
 * refresh. Tapping an item opens CategoryGoodsDetailsActivity with type 1 and the item's id.
 */
package cn.melvirio.fenxiang.ui.first.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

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
public class CategoryFragment extends BaseRecyclerFragment<GoodsInfo> {

	/**
	 * Both default to "0"; storeId is not changed in this file, so every request sends storeId=0.
	 */
	private String categoryId = "0";
	private String storeId = "0";

	public CategoryFragment() {

	}

	public CategoryFragment(String categoryId) {
		this.categoryId = categoryId;
	}


	private PopupWindow popupwindow;
	/**
	 * Example: refreshByCategory("7") makes the next request send categoryId=7, storeId=0 and
	 * pageSize 10.
	 */
	public void refreshByCategory(String categoryId) {
		this.categoryId = categoryId;
        refresh();
	}

	@Override
	public void setRefreshView() {
		// setPadding takes pixels, so the left padding of 12 is not scaled to screen density.
		recyclerView.setPadding(12, 0, 0, 0);
		recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorPinkBg));
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new GridLayoutManager(mActivity, 2);
	}

	@Override
	public BaseQuickAdapter<GoodsInfo, BaseViewHolder> initAdapter() {
		RecommendShopAdapter recommendShopAdapter = new RecommendShopAdapter(R.layout.item_category_goods_list, dataList);
		recommendShopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				startActivity(new Intent(mActivity, CategoryGoodsDetailsActivity.class)
						.putExtra("type", 1)
						.putExtra("id", dataList.get(position).Id));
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
		Map<String, String> params = new HashMap<String, String>();
		params.put("categoryId", categoryId);
		params.put("storeId", storeId);
		// pageindex comes from the base class and is read fresh on each call, so each request
		// sends its current value.
		params.put("pageIndex", pageindex + "");
		params.put("pageSize", "10");
		return params;
	}

	@Override
	public List<GoodsInfo> filterResponse(String response) {
		// Null when API.filterJson rejects the response.
		return API.filterJson(response) ? API.parseJson(response, GoodsInfo.class) : null;
	}

}
