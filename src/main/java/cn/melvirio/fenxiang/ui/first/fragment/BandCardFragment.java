/*
 * Shows a bank-card list that loads nothing: url, params and parsed rows are all null, so the list
 * stays empty and only the footer shows, whose add button opens AddNewBandCard1Activity.
 */
package cn.melvirio.fenxiang.ui.first.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.BandCardAdapter;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.BandCard;
import cn.melvirio.fenxiang.ui.second.activity.AddNewBandCard1Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class BandCardFragment extends BaseRecyclerFragment<BandCard> {

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public BaseQuickAdapter<BandCard, BaseViewHolder> initAdapter() {
		// No rows ever come (no url), so no row layout is needed.
		return new BandCardAdapter(0, dataList);
	}

	@Override
	public String setUrl() {
		return null;
	}

	@Override
	public Map<String, String> setParams() {
		return null;
	}

	@Override
	public List<BandCard> filterResponse(String response) {
		return null;
	}

	/**
	 * No empty view: it would take the list's place and hide the footer below.
	 */
	@Override
	public View setEmptyView() {
		return null;
	}

	@Override
	public void initFooterView(BaseQuickAdapter<BandCard, BaseViewHolder> adapter) {
		// super.initFooterView runs first, so this footer follows anything the base adds.
		super.initFooterView(adapter);
		View footView = View.inflate(mActivity, R.layout.activity_band_card1_foot, null);
		TextView tv_add_band_card = footView.findViewById(R.id.tv_add_band_card);
		tv_add_band_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(mActivity, AddNewBandCard1Activity.class));
			}
		});
		// Added to the adapter passed in, so it shows with or without rows.
		adapter.addFooterView(footView);
	}
}
