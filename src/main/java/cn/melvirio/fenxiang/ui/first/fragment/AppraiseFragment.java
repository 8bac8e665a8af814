/*
 * Shows a goods item's reviews by requesting the first page of up to 10 evaluations for the
 * goodsId in the arguments, then filling a count label and a non-scrolling list in setData, which
 * writes to the views found in initView.
 */
package cn.melvirio.fenxiang.ui.first.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.widget.noscroll.NoScrollRecyclerView;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.GoodsAppraiseAdapter;
import cn.melvirio.fenxiang.base.BaseFragment;
import cn.melvirio.fenxiang.bean.GoodsAppraiseList;
import cn.melvirio.fenxiang.net.API;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

@SuppressLint("ValidFragment")
public class AppraiseFragment extends BaseFragment {

	/**
	 * Used by Android when it recreates the fragment; goodsId is then read back from the arguments.
	 */
	public AppraiseFragment() {

	}

	/**
	 * goodsId goes into the arguments bundle rather than a field, and initData reads it back from
	 * there.
	 */
	public AppraiseFragment(String goodsId) {
		Bundle args = new Bundle();
		args.putString("goodsId", goodsId);
		setArguments(args);
	}

	private NoScrollRecyclerView rv_no_scroll;
	private TextView tv_appraise_num;

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return View.inflate(mActivity, R.layout.fragment_appraise, null);
	}

	@Override
	public void initView(View view) {
		rv_no_scroll = view.findViewById(R.id.rv_no_scroll);
		tv_appraise_num = view.findViewById(R.id.tv_appraise_num);
	}

	@Override
	public void initData() {
		Map<String, String> params = new HashMap<>();
		// Only page 1 with pageSize 10 is requested; no further pages are loaded.
		params.put("goodsId", getArguments().getString("goodsId"));
		params.put("pageIndex", "1");
		params.put("pageSize", "10");
		ZmStringRequest request = new ZmStringRequest(API.Index017_GetGoodsEvaluateList,params,
				new VolleyDatasListener<GoodsAppraiseList>(this, "评价", GoodsAppraiseList.class) {
					@Override
					public void onDatasResponse(List<GoodsAppraiseList> datas) {
						// An empty list leaves the label and list as the layout defines them.
						if (datas.size() > 0) {
							setData(datas);
						}
					}
				}, new VolleyErrorListener(this, "评价"));
		ZmVolley.request(request, REQUEST_TAG);
	}

	private void setData(List<GoodsAppraiseList> data) {
		// The count is the size of the fetched page, not a server total: with 25 reviews and
		// pageSize honoured it reads 商品评价(10).
		tv_appraise_num.setText("商品评价(" + data.size() + ")");
		rv_no_scroll.setLayoutManager(new LinearLayoutManager(mActivity));
		// Nested scrolling is off so a surrounding scroll container moves the list instead of the
		// list scrolling by itself.
		rv_no_scroll.setNestedScrollingEnabled(false);
		rv_no_scroll.setAdapter(new GoodsAppraiseAdapter(R.layout.item_appraise_list, data));
	}
}
