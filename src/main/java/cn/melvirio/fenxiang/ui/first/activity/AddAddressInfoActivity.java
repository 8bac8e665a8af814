/*
 * Drives the form for creating a shipping address or editing an existing one; the int "type" extra
 * picks the mode. In edit mode (type 1), initIntent stores the address from the extras and
 * initData copies it into the views. Tapping the default icon flips isDefault between "1" and "0".
 * Tapping the location opens an area picker that stores the province, city and district ids. The
 * title bar's save button runs save, which validates the fields and then posts to the add endpoint
 * (type 2) or the update endpoint (type 1), closing the screen on success.
 */
package cn.melvirio.fenxiang.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.dialog.AreaWheelDialog2;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.utils.MyUtils;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AddAddressInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText et_input_name, et_input_phone;
	private TextView tv_location, et_input_details_address;
	private ImageView iv_default_address;
	/**
	 * tapMarksDefault says what the next tap on the default icon does: true means that tap marks this address
	 * as default and sends "1", false means it clears it and sends "0".
	 */
	private boolean tapMarksDefault = true;
	/**
	 * Sent as the isDefault parameter. It starts at "0", so a new address is not default unless
	 * the icon is tapped. In edit mode initData overwrites it.
	 */
	private String isDefault = "0";
	/**
	 * In create mode these ids stay null until the area dialog reports a choice; save checks the
	 * location label text, not these ids.
	 */
	private String provinceId;	//省份ID
	private String cityId;	//城市ID
	private String districtId;	//区县ID
	private String id;
	private String name;
	private String phone;
	private String provinceName;	//省份名字
	private String cityName;	//城市名字
	private String districtName;	//区县名字
	private String detailAddress;
	/**
	 * Read only by initData in edit mode. It is true when the "default" extra is missing.
	 */
	private boolean addressDefault;
	/**
	 * Any other value, including the 0 used when the extra is absent, prefills nothing and makes
	 * save send no request after validation passes.
	 */
	private int type;	//1为编辑收货地址，2为填写收货地址
	@Override
	public void initIntent(Intent intent) {
		type = intent.getIntExtra("type", 0);
		id = intent.getStringExtra("id");
		name = intent.getStringExtra("name");
		phone = intent.getStringExtra("phone");
		provinceName = intent.getStringExtra("provinceName");
		cityName = intent.getStringExtra("cityName");
		districtName = intent.getStringExtra("districtName");
		provinceId = intent.getStringExtra("provinceId");
		cityId = intent.getStringExtra("cityId");
		districtId = intent.getStringExtra("districtId");
		detailAddress = intent.getStringExtra("detailAddress");
		addressDefault = intent.getBooleanExtra("default", true);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		DefaultTitlebar titlebar = new DefaultTitlebar.Builder(this)
				.setTitleColor(
						ContextCompat.getColor(mActivity, R.color.colorText))
				.setBackImage(R.drawable.ic_back_20dp).setTitle("添加地址")
				.setMenuText("保存").setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View view) {
						save();
					}
				}).setLineHeight(R.dimen.height_divider).create();
		titlebar.tv_title.setText("添加地址");
		return titlebar;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_address_list);
	}

	@Override
	public void initView() {
		et_input_name = findViewById(R.id.et_input_name);
		et_input_phone = findViewById(R.id.et_input_phone);
		tv_location = findViewById(R.id.tv_location);
		tv_location.setOnClickListener(this);
		et_input_details_address = findViewById(R.id.et_input_details_address);
		iv_default_address = findViewById(R.id.iv_default_address);
		iv_default_address.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_default_address:
			// 默认收货地址栏
			if (tapMarksDefault) {
				iv_default_address.setImageResource(R.drawable.ic_selected);
				isDefault = "1";
			} else {
				iv_default_address.setImageResource(R.drawable.ic_normal);
				isDefault = "0";
			}
			// Flipped after the icon and value are applied, so the next tap does the opposite.
			tapMarksDefault = !tapMarksDefault;
			break;
		case R.id.tv_location:
			// 三级联动选择
			AreaWheelDialog2 areaWheelDialog2 = new AreaWheelDialog2(mActivity);
			areaWheelDialog2.showDialog();
			areaWheelDialog2
					.setOnAddressAreaListener(new AreaWheelDialog2.OnGetAddressAreaListener() {
						@Override
						public void onGetAddressArea(String provinceId,
								String cityId, String districtId,
								String provinceName, String cityName,
								String districtName) {
							AddAddressInfoActivity.this.provinceId = provinceId;
							AddAddressInfoActivity.this.cityId = cityId;
							AddAddressInfoActivity.this.districtId = districtId;
							// save compares this concatenated label with the "省市区" placeholder to
							// decide whether an area was chosen.
							tv_location.setText(provinceName + cityName
									+ districtName);
						}
					});
			break;
		}
	}

	/**
	 * The checks run in order and stop at the first failure with a toast: name, then phone
	 * present, then phone passing MyUtils.isMobile, then area, then detail text.
	 */
	public void save() {
		if (AtyUtils.isTextEmpty(et_input_name)) {
			AtyUtils.showShort(mActivity, "请填写收货人姓名", false);
		} else if (AtyUtils.isTextEmpty(et_input_phone)) {
			AtyUtils.showShort(mActivity, "请填写收货人手机号", false);
		} else if (!MyUtils.isMobile(AtyUtils.getText(et_input_phone))) {
			AtyUtils.showShort(mActivity, "请填写正确的手机号", false);
		} else if (AtyUtils.isTextEmpty(tv_location)
				|| AtyUtils.getText(tv_location).equals("省市区")) {
			AtyUtils.showShort(mActivity, "请选择收货地址", false);
		} else if (AtyUtils.isTextEmpty(et_input_details_address)) {
			AtyUtils.showShort(mActivity, "请填写详细的收货地址", false);
		} else {
			// Type 2 creates through saveMsg; type 1 updates through toEdit.
			if(type == 2){
				saveMsg();
			}else if(type == 1){
				toEdit();
			}
		}
	}

	@Override
	public void initData() {
		// Edit mode only; create mode leaves the views as the layout defines them.
		if(type == 1){
			et_input_name.setText(name);
			et_input_phone.setText(phone);
			tv_location.setText(provinceName+cityName+districtName);
			et_input_details_address.setText(detailAddress);
			iv_default_address.setImageResource(addressDefault?R.drawable.ic_selected:R.drawable.ic_normal);
			// 与当前显示的默认状态保持一致
			isDefault = addressDefault ? "1" : "0";
			// Example: addressDefault true gives ic_selected, isDefault "1" and tapMarksDefault
			// false, so the first tap clears the flag to "0".
			tapMarksDefault = !addressDefault;
		}
	}


	/**
	 * Starts from API.getUserTokenMap and adds the address id plus the current form values, then
	 * posts to the update endpoint. The screen finishes only on success; errors go to
	 * VolleyErrorListener with its failure message.
	 */
	private void toEdit(){
		Map<String, String> map = API.getUserTokenMap();
		map.put("id", id);
		map.put("name", AtyUtils.getText(et_input_name));
		map.put("phone", AtyUtils.getText(et_input_phone));
		map.put("provinceId", provinceId);
		map.put("cityId", cityId);
		map.put("districtId", districtId);
		map.put("detailAddress", AtyUtils.getText(et_input_details_address));
		map.put("isDefault", isDefault);
		ZmVolley.request(new ZmStringRequest(API.User016_UpdateAddressInfo, map,
				new VolleySuccessListener(this, "编辑地址", 3) {
					@Override
					public void onSuccessResponse(String result) {
						finish();
					}
				}, new VolleyErrorListener(this, "编辑地址", "编辑地址失败，请稍后重试！")),
				REQUEST_TAG);
	}

	/**
	 * Same parameters as toEdit but without an id, posted to the add-address endpoint; it finishes
	 * the screen on success.
	 */
	private void saveMsg() {
		Map<String, String> map = API.getUserTokenMap();
		map.put("name", AtyUtils.getText(et_input_name));
		map.put("phone", AtyUtils.getText(et_input_phone));
		map.put("provinceId", provinceId);
		map.put("cityId", cityId);
		map.put("districtId", districtId);
		map.put("detailAddress", AtyUtils.getText(et_input_details_address));
		map.put("isDefault", isDefault);
		ZmVolley.request(new ZmStringRequest(API.User013_AddUserAddress, map,
				new VolleySuccessListener(this, "填写收货地址", 3) {
					@Override
					public void onSuccessResponse(String result) {
						finish();
					}
				}, new VolleyErrorListener(this, "填写收货地址", "填写收货地址失败，请稍后重试！")),
				REQUEST_TAG);
	}
}
