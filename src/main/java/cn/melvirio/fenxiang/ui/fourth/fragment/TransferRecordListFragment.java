/*
 * Lists bean-transfer records of one transfer type, fetched page by page from the
 * GetTransferRecordList endpoint. The overrides give BaseRecyclerFragment its layout, adapter,
 * URL, per-request parameters and response parsing. Every parsed record is flagged as someone
 * else's record. Tapping an item child opens a chat with that record's sender. A TransferEvent
 * with the same type reloads the list.
 */
package cn.melvirio.fenxiang.ui.fourth.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.adapter.TransferRecordListAdapter;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.TransferRecordList;
import cn.melvirio.fenxiang.chat.ChatActivity;
import cn.melvirio.fenxiang.event.TransferEvent;
import cn.melvirio.fenxiang.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 享豆转让记录
 */
@SuppressLint("ValidFragment")
public class TransferRecordListFragment extends BaseRecyclerFragment<TransferRecordList>{

	/**
	 * Sent as EnumTransferType; stays 1 when the no-argument constructor is used.
	 */
	private int type = 1;

	public TransferRecordListFragment() {
	}

	public TransferRecordListFragment(int type) {
		this.type = type;
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}

	@Override
	public RecyclerView.ItemDecoration initItemDecoration() {
		return new ListItemDecoration(mActivity);
	}

	@Override
	public BaseQuickAdapter<TransferRecordList, BaseViewHolder> initAdapter() {
		TransferRecordListAdapter mAdapter = new TransferRecordListAdapter(0, dataList);
		mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// The position indexes dataList directly because the adapter was built over that
				// same list.
				TransferRecordList item = dataList.get(position);
				// The sender's IM name, full avatar URL (API.IMAGE_URL prefix plus the stored
				// path) and nickname are set on the user provider before the chat is opened.
				MyApplication.userProvider.setUser(item.FromIMUserName, API.IMAGE_URL + item.FromUserAvatar, item.FromUserNickName);
				ChatActivity.navToChat(mActivity, item.FromIMUserName, 1);
			}
		});
		return mAdapter;
	}

	@Override
	public String setUrl() {
		return API.Integral006_GetTransferRecordList;
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("EnumTransferType", type + "");
		// pageindex comes from the base class and pageSize is fixed, so page 2 is sent as
		// pageIndex "2" and pageSize "10".
		params.put("pageIndex", pageindex + "");
		params.put("pageSize", 10 + "");
		return params;
	}

	@Override
	public List<TransferRecordList> filterResponse(String json) {
		// Stays null and is returned as null when filterJson rejects the reply.
		List<TransferRecordList> list = null;
		if (API.filterJson(json)) {
			AtyUtils.i("享豆转让", json);
			list = API.parseJson(json, TransferRecordList.class);
			for (TransferRecordList item : list) {
				item.IsMyRecord = false;// 标记为别人的转让记录
			}
		}
		return list;
	}

	@Subscribe
	public void updateTransferEvent(TransferEvent event) {
		// Only events matching this instance's type reload it: with one list for type 1 and one
		// for type 2, an event of type 2 refreshes only the second.
		if (event.type == type) {
			onRefresh(refreshLayout);
		}
	}
}
