/*
 * Lists the user's shipping addresses from API.User012_GetMyAddressList with pull-to-refresh only
 * and no paging, reloading on every onResume so edits show when the user returns. Row buttons set
 * the default, open AddAddressInfoActivity with the row's fields, or delete the row. setDefault
 * and toDelete update dataList and the adapter only in their success callbacks. When type is "1"
 * the list also works as a picker: tapping a row calls setDefault, whose success closes the
 * activity.
 */
package cn.melvirio.fenxiang.ui.first.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.AddressAdapter;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.AddressInfo;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.activity.AddAddressInfoActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

@SuppressLint("ValidFragment")
public class AddressFragment extends BaseRecyclerFragment<AddressInfo> {

	/**
	 * Only "1" changes behaviour, enabling row taps and closing on success; the empty constructor
	 * leaves it null, which acts like any other value.
	 */
	private String type;
	public AddressFragment() {

	}
	public AddressFragment(String type) {
		this.type = type;
	}

	@Override
	public RecyclerView.LayoutManager initLayoutManager() {
		return new LinearLayoutManager(mActivity);
	}


	@Override
	public BaseQuickAdapter<AddressInfo, BaseViewHolder> initAdapter() {
		// Kept in a field because the request callbacks redraw it with setNewData(dataList).
		addressAdapter = new AddressAdapter(R.layout.item_address_list, dataList);
		addressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				switch (view.getId()) {
					case R.id.tv_default_address:
						//设为默认地址
						AddressInfo info = dataList.get(position);
						// The flag is flipped and redrawn at once; the success branch of
						// setDefault then clears every row and marks only this one.
						info.IsDefault = !info.IsDefault;
						addressAdapter.setNewData(dataList);
						setDefault(dataList.get(position).Id, position);
						break;
					// Passes type 1 with the row's id and every field, including the region names
					// and ids, so the edit screen receives the whole address in the intent.
					case R.id.tv_edit:
						//编辑地址
						startActivity(new Intent(mActivity, AddAddressInfoActivity.class)
								.putExtra("type", 1)
								.putExtra("id", dataList.get(position).Id)
								.putExtra("name", dataList.get(position).Name)
								.putExtra("phone", dataList.get(position).Phone)
								.putExtra("provinceName", dataList.get(position).ProvinceName)
								.putExtra("cityName", dataList.get(position).CityName)
								.putExtra("districtName", dataList.get(position).DistrictName)
								.putExtra("detailAddress", dataList.get(position).DetailAddress)
								.putExtra("provinceId", dataList.get(position).ProvinceId)
								.putExtra("cityId", dataList.get(position).CityId)
								.putExtra("districtId", dataList.get(position).DistrictId)
								.putExtra("default", dataList.get(position).IsDefault));
						break;
					case R.id.tv_delete:
						//删除该地址
						toDelete(position);
						break;
				}
			}
		});
		// Row taps are handled only in picker mode; otherwise only the child buttons react.
		if ("1".equals(type)) {
			addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					//选择地址
					AddressInfo info = dataList.get(position);
					info.IsDefault = !info.IsDefault;
					addressAdapter.setNewData(dataList);
					setDefault(dataList.get(position).Id, position);
				}
			});
		}
		return addressAdapter;
	}
	private AddressAdapter addressAdapter;

	@Override
	public String setUrl() {
		return API.User012_GetMyAddressList;
	}

	@Override
	public boolean isHasLoadMore() {
		return false;
	}

	@Override
	public Map<String, String> setParams() {
		return API.getUserTokenMap();
	}

	@Override
	public List<AddressInfo> filterResponse(String response) {
		AtyUtils.i("收货地址列表", response);
		// Null when API.filterJson rejects the response, otherwise the parsed list.
		return API.filterJson(response) ? API.parseJson(response, AddressInfo.class) : null;
	}

	//只开启下拉刷新
	@Override
	protected void initListener() {
		setEnableRefreshLoadMore(true, false);
	}

	/**
	 * 刷新地址
	 *
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so the list is fetched again after returning
		// from the edit or add screen.
		refresh();
	}

	/**
	 * 删除地址
	 *
	 * @param position
	 */
	private void toDelete(final int position) {
		Map<String, String> params = API.getUserTokenMap();
		params.put("id", dataList.get(position).Id);
		ZmStringRequest request = new ZmStringRequest(API.User017_DeleteAddressInfo,params,
				new VolleySuccessListener(this, "删除地址", 3) {
					@Override
					public void onSuccessResponse(String response) {
						// The row is removed by the position captured when delete was tapped, and
						// the adapter is handed the same list again.
						dataList.remove(position);
						addressAdapter.setNewData(dataList);

					}
				}, new VolleyErrorListener(this, "删除地址", "删除地址失败，请稍后重试！"));
		ZmVolley.request(request, REQUEST_TAG);
	}

	/**
	 * 设为默认地址
	 *
	 * @param id
	 * @param position
	 */

	private void setDefault(String id, final int position) {
		Map<String, String> params = API.getUserTokenMap();
		params.put("id", id);
		ZmStringRequest request = new ZmStringRequest(API.User018_SetAddressIsDefault,params,
				new VolleySuccessListener(this, "设为默认地址", 0) {
					@Override
					public void onSuccessResponse(String response) {
						// In picker mode the screen closes as soon as the server accepts, without
						// redrawing the list.
						if ("1".equals(type)) {
							mActivity.finish();
						}else{
							// Clearing every flag before setting this row leaves exactly one
							// default: rows A (default), B, C with C chosen end as A false, B
							// false, C true.
							for (AddressInfo bean : dataList) {
								bean.IsDefault = false;
							}
							dataList.get(position).IsDefault = true;
							addressAdapter.setNewData(dataList);
							}
						}
				}, new VolleyErrorListener(this, "设为默认地址", "设为默认地址失败，请稍后重试！"));
		ZmVolley.request(request, REQUEST_TAG);
	}

}
