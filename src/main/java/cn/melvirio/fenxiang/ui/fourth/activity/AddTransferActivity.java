/*
 * Collects a transfer post (amount, contact phone, remark, and one of two types picked by radio
 * buttons) and submits it from the title bar menu. initView wires both radio buttons to
 * onCheckedChanged and checks the first one, so EnumTransferType holds a value before any submit.
 * addTransfer checks the three required fields in order and posts them with API.getUserTokenMap.
 * On success it broadcasts a TransferEvent carrying the type, returns RESULT_OK and closes.
 */
package cn.melvirio.fenxiang.ui.fourth.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.event.TransferEvent;
import cn.melvirio.fenxiang.net.API;

import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AddTransferActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	private RadioButton btn_type1, btn_type2;
	private EditText et_count, et_phone, et_tags, et_content;

	/**
	 * Type code sent as EnumTransferType and carried in the TransferEvent; btn_type1 maps to 2 and
	 * btn_type2 maps to 1.
	 */
	private int EnumTransferType;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
				.setBackImage(R.drawable.ic_back_20dp)
				.setTitle("发布").setMenuText("提交")
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {

					@Override
					public void onClickMenu(View v) {
						// 提交
						addTransfer();
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		this.setContent(R.layout.activity_add_transfer);
	}

	@Override
	public void initView() {
		super.initView();
		btn_type1 = findViewById(R.id.btn_type1);
		btn_type2 = findViewById(R.id.btn_type2);
		et_count = findViewById(R.id.et_count);
		et_phone = findViewById(R.id.et_phone);
		et_tags = findViewById(R.id.et_tags);
		et_content = findViewById(R.id.et_content);

		btn_type1.setOnCheckedChangeListener(this);
		btn_type2.setOnCheckedChangeListener(this);

		// Checking the button here fires onCheckedChanged, so the type is already 2 even if the
		// user never taps a button.
		btn_type1.setChecked(true);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecked events are ignored, so only the newly checked button sets the type when the
		// user switches between the two.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.btn_type1:
				EnumTransferType = 2;
				break;
			case R.id.btn_type2:
				EnumTransferType = 1;
				break;
			}
		}
	}

	@Override
	public void initData() {

	}

	private void addTransfer() {
		// Checks stop at the first empty field, in the order amount, phone, remark, so each tap
		// shows at most one toast and sends nothing until all three are filled.
		if (AtyUtils.isTextEmpty(et_count)) {
			AtyUtils.showShort(mActivity, "请输入享豆数量", false);
		} else if (AtyUtils.isTextEmpty(et_phone)) {
			AtyUtils.showShort(mActivity, "请填写联系方式", false);
		} else if (AtyUtils.isTextEmpty(et_tags)) {
			AtyUtils.showShort(mActivity, "请输入备注", false);
		} else {
			showLoading("正在发布...");
			Map<String, String> map = API.getUserTokenMap();
			map.put("EnumTransferType", EnumTransferType + "");
			map.put("Integral", AtyUtils.getText(et_count));
			map.put("linkPhone", AtyUtils.getText(et_phone));
			map.put("Remark", AtyUtils.getText(et_tags));
			ZmStringRequest request = new ZmStringRequest(API.Integral005_AddTransferRecordInfo2, map,
					new VolleySuccessListener(this, "发布转让，需求", 3) {

						@Override
						public void onSuccessResponse(String response) {
							// Subscribers receive the posted type, for example 2 after the default
							// first button, before the screen returns RESULT_OK and closes.
							BusProvider.getInstance().post(new TransferEvent(EnumTransferType));
							setResult(Activity.RESULT_OK);
							finish();
						}
					}, new VolleyErrorListener(this, "发布转让，需求", "发布失败，请稍后再试！"));
			ZmVolley.request(request, REQUEST_TAG);
		}
	}
}
