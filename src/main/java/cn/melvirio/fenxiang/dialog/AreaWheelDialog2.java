/*
 * Lets the user pick a province, city and district on three linked wheels and hands back the three
 * ids and names when the choice is confirmed. Every list comes from the same area request, keyed
 * by ParentID: "0" for provinces, then the selected province's id for cities and the selected
 * city's id for districts. Loading or moving a wheel resets that level and every level below it,
 * selects the first entry, and requests the next level, so each change ripples down the chain. The
 * selection lives in the position, id and name fields, which confirm reports as they stand, with
 * empty strings for any level not loaded yet.
 */
package cn.melvirio.fenxiang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.aframework.widget.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.aframework.widget.wheel.listener.OnWheelChangedListener;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.CityList;
import cn.melvirio.fenxiang.bean.DistrictList;
import cn.melvirio.fenxiang.bean.ProviceList;
import cn.melvirio.fenxiang.net.API;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AreaWheelDialog2 extends BaseDialog implements View.OnClickListener, OnWheelChangedListener {

	/**
	 * Wheels 1 to 3 show provinces, cities and districts; onChanged tells them apart by view id.
	 */
	private WheelView mWheelView1;
	private WheelView mWheelView2;
	private WheelView mWheelView3;

	private TextView tv_dialog_cancel;
	private TextView tv_dialog_confirm;

	/**
	 * The parsed lists back the wheels by index, so each one must be the list whose names were
	 * last put on its wheel.
	 */
	private List<ProviceList> provices;
	private List<CityList> citys;
	private List<DistrictList> districts;

	private int position1;
	private int position2;
	private int position3;

	private String id1;
	private String id2;
	private String id3;

	private String name1;
	private String name2;
	private String name3;

	/**
	 * Set through setOnAddressAreaListener; with none set, confirm only closes the dialog.
	 */
	private OnGetAddressAreaListener listener;

	public AreaWheelDialog2(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_area_wheel, null);
		tv_dialog_cancel = view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_confirm = view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);

		mWheelView1 = view.findViewById(R.id.mWheelView1);
		mWheelView1.addChangingListener(this);
		mWheelView2 = view.findViewById(R.id.mWheelView2);
		mWheelView2.addChangingListener(this);
		mWheelView3 = view.findViewById(R.id.mWheelView3);
		mWheelView3.addChangingListener(this);

		provices = new ArrayList<>();
		citys = new ArrayList<>();
		districts = new ArrayList<>();

		// Provinces are requested once, when the dialog view is built; cities and districts follow
		// from the selection.
		getProvinceList();

		return initMatchWrapDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_confirm:
			if (listener != null) {
				// There is no break here, so confirm falls through to the cancel case and closes
				// the dialog after reporting.
				listener.onGetAddressArea(id1, id2, id3, name1, name2, name3);
			}
		case R.id.tv_dialog_cancel:
			dismissDialog();
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
		case R.id.mWheelView1:
			position1 = newValue;
			id1 = provices.get(position1).Id;
			name1 = provices.get(position1).Name;
			getCityList();
			break;
		case R.id.mWheelView2:
			position2 = newValue;
			id2 = citys.get(position2).Id;
			name2 = citys.get(position2).Name;
			getDistrictList();
			break;
		case R.id.mWheelView3:
			position3 = newValue;
			id3 = districts.get(position3).Id;
			name3 = districts.get(position3).Name;
			break;
		}
	}

	private void getProvinceList() {
		// Clearing first empties all three wheels and their ids, so nothing stale shows while the
		// request runs; on an error the wheels stay empty and only a log line is written.
		initProviceAdapter(null);
		Map<String, String> params = new HashMap<String, String>();
		params.put("ParentID", "0");
		ZmVolley.request(new ZmStringRequest(API.User014_GetAreaList, params, new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				AtyUtils.i("三级地址（省）", result);
				if (API.filterJson(result)) {
					// The list must be assigned before initProviceAdapter runs, because that
					// method reads provices to pick the first entry's id and name.
					provices = API.parseJson(result, ProviceList.class);
					initProviceAdapter(provices);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				AtyUtils.i("三级地址（省）", error.toString());
			}
		}));
	}

	private void getCityList() {
		initCityAdapter(null);
		// With no province selected, for example while the province list is empty, no request is
		// sent and the city wheel stays cleared.
		if (!TextUtils.isEmpty(id1)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("ParentID", id1);
			ZmVolley.request(new ZmStringRequest(API.User014_GetAreaList, params, new Response.Listener<String>() {

				@Override
				public void onResponse(String result) {
					AtyUtils.i("三级地址（市）", result);
					// An answer for a province no longer selected comes too late and is left out.
					if (API.filterJson(result) && TextUtils.equals(params.get("ParentID"), id1)) {
						citys = API.parseJson(result, CityList.class);
						initCityAdapter(citys);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("三级地址（市）", error.toString());
				}
			}));
		}
	}

	private void getDistrictList() {
		initDistrictAdapter(null);
		if (!TextUtils.isEmpty(id2)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("ParentID", id2);
			ZmVolley.request(new ZmStringRequest(API.User014_GetAreaList, params, new Response.Listener<String>() {

				@Override
				public void onResponse(String result) {
					AtyUtils.i("三级地址（县）", result);
					// This is the same late-answer guard as for cities, keyed on the selected
					// city.
					if (API.filterJson(result) && TextUtils.equals(params.get("ParentID"), id2)) {
						districts = API.parseJson(result, DistrictList.class);
						initDistrictAdapter(districts);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("三级地址（县）", error.toString());
				}
			}));
		}
	}

	private void initProviceAdapter(List<ProviceList> list) {
		List<String> texts = new ArrayList<String>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				texts.add(list.get(i).Name);
			}
		}
		// toArray fills the presized array; an empty or null list gives a zero-length array, which
		// initAdapter treats as an empty wheel.
		String[] items = new String[texts.size()];
		items = texts.toArray(items);
		initAdapter(1, items, mWheelView1);
	}

	private void initCityAdapter(List<CityList> list) {
		List<String> texts = new ArrayList<String>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				texts.add(list.get(i).Name);
			}
		}
		String[] items = new String[texts.size()];
		items = texts.toArray(items);
		initAdapter(2, items, mWheelView2);
	}

	private void initDistrictAdapter(List<DistrictList> list) {
		List<String> texts = new ArrayList<String>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				texts.add(list.get(i).Name);
			}
		}
		String[] items = new String[texts.size()];
		items = texts.toArray(items);
		initAdapter(3, items, mWheelView3);
	}

	/**
	 * index names the level: 1 for province, 2 for city, 3 for district.
	 */
	private void initAdapter(int index, String[] items, WheelView mWheelView) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, new String[] {});
		switch (index) {
		case 1:
			position1 = 0;
			id1 = "";
			name1 = "";
			// Clearing the level below recurses through initAdapter(2) and then initAdapter(3), so
			// resetting provinces also resets cities and districts.
			initCityAdapter(null);
			break;
		case 2:
			position2 = 0;
			id2 = "";
			name2 = "";
			initDistrictAdapter(null);
			break;
		case 3:
			position3 = 0;
			id3 = "";
			name3 = "";
			break;
		}
		if (items != null && items.length > 0) {
			adapter = new ArrayWheelAdapter<String>(context, items);
			switch (index) {
			case 1:
				// The position was just reset to 0, so the first entry becomes the selection and
				// its children are requested, e.g. the first province's id goes out as the
				// ParentID for cities.
				id1 = provices.get(position1).Id;
				name1 = provices.get(position1).Name;
				getCityList();
				break;
			case 2:
				id2 = citys.get(position2).Id;
				name2 = citys.get(position2).Name;
				getDistrictList();
				break;
			case 3:
				id3 = districts.get(position3).Id;
				name3 = districts.get(position3).Name;
				break;
			}
		}
		mWheelView.setAdapter(adapter);
		// Each reload shows the first entry, which matches the position reset above.
		mWheelView.setCurrentItem(0);
	}

	public interface OnGetAddressAreaListener {
		void onGetAddressArea(String id1, String id2, String id3, String name1, String name2, String name3);
	}

	public void setOnAddressAreaListener(OnGetAddressAreaListener listener) {
		this.listener = listener;
	}
}
