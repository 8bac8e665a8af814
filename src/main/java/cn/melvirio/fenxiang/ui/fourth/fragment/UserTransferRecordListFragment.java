/*
 * Lists the signed-in user's own transfer records from GetMyTransferRecordList, paged and filtered
 * by a transfer type and a transfer status. Callers can switch either filter at runtime. Each
 * request starts from the user token map and adds both filters, the page index and a fixed size of
 * 10. All parsed rows are flagged as the user's own. refreshByType and refreshByStatus store the
 * new filter before reloading, so the next request carries it.
 */
package cn.melvirio.fenxiang.ui.fourth.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.adapter.TransferRecordListAdapter;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.TransferRecordList;
import cn.melvirio.fenxiang.event.TransferEvent;
import cn.melvirio.fenxiang.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

/**
 * 我的享豆转让记录
 */
@SuppressLint("ValidFragment")
public class UserTransferRecordListFragment extends BaseRecyclerFragment<TransferRecordList> {

	/**
	 * Defaults 2 and 1 are sent until the refresh methods replace them; the two filters are kept
	 * separately, so changing the type keeps the current status.
	 */
	private int EnumTransferType = 2;
	private int EnumTransferStatus = 1;

	public UserTransferRecordListFragment() {
	}

	/**
	 * The field must be set before onRefresh, because setParams reads it when the reload builds
	 * its request.
	 */
	public void refreshByType(int EnumTransferType) {
		this.EnumTransferType = EnumTransferType;
		onRefresh(refreshLayout);
	}

	public void refreshByStatus(int EnumTransferStatus) {
		this.EnumTransferStatus = EnumTransferStatus;
		onRefresh(refreshLayout);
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
		return new TransferRecordListAdapter(0, dataList);
	}

	@Override
	public String setUrl() {
		return API.Integral010_GetMyTransferRecordList;
	}

	@Override
	public Map<String, String> setParams() {
		// The filters are added onto the map returned by API.getUserTokenMap, so the token entries
		// go out with every page.
		Map<String, String> params = API.getUserTokenMap();
		params.put("EnumTransferType", EnumTransferType + "");
		params.put("EnumTransferStatus", EnumTransferStatus + "");
		params.put("pageIndex", pageindex + "");
		params.put("pageSize", 10 + "");
		return params;
	}

	@Override
	public List<TransferRecordList> filterResponse(String json) {
		List<TransferRecordList> list = null;
		if (API.filterJson(json)) {
			list = API.parseJson(json, TransferRecordList.class);
			AtyUtils.i("享豆转让", json);
			for (TransferRecordList item : list) {
				item.IsMyRecord = true;// 标记为我的转让记录
			}
		}
		return list;
	}

	@Subscribe
	public void updateTransferEvent(TransferEvent event) {
		// Reacts only to the fixed type 3 rather than to its own filter, and reloads through
		// refresh instead of onRefresh.
		if (event.type == 3) {
			refresh();
		}
	}
}
