/*
 * Shows the review state of a store application. When the status passed in is 2, it lets the user
 * pay the deposit needed to open the store. For that status it fetches the deposit rule, puts the
 * price on the pay button and shows the rule content in a GoodsInfoFragment. Payment goes through
 * the inherited pay dialog: getPayType first creates a deposit order on the server when the order
 * has no number yet, then calls itself with the returned order so the base class handles the
 * chosen method. Balance payment goes through payBalance.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BasePayActivity;
import cn.melvirio.fenxiang.bean.AddOrder;
import cn.melvirio.fenxiang.bean.AuditSuccess;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.fragment.GoodsInfoFragment;

import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 申请开通店铺审核状态
 */
public class AuditingActivity extends BasePayActivity {

	@Override
	public void initIntent(Intent intent) {
		// Defaults to 0 when the extra is missing, and 0 matches no case in initData.
		EnumVerifyStatus = intent.getIntExtra("EnumVerifyStatus", 0);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("申请开通店铺")
				.setBackImage(R.drawable.ic_back_20dp)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_auditing);
	}

	private TextView tv_open_state;
	private TextView tv_submit;
	private LinearLayout ll_visible;
	private int EnumVerifyStatus;

	@Override
	public void initView() {
		tv_open_state = findViewById(R.id.tv_open_state);
		tv_submit = findViewById(R.id.tv_submit);
		ll_visible = findViewById(R.id.ll_visible);
	}

	@Override
	public void initData() {
		switch (EnumVerifyStatus) {
			case 2:
				tv_open_state.setText("开通店铺，需提交保证金");
				ll_visible.setVisibility(View.VISIBLE);
				tv_submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The order carries pricePay, which the rule response sets; until that
						// response arrives the field holds its default 0.
						dialogPay.showPayTypeDialog(new AddOrder(pricePay));
					}
				});
				ZmStringRequest request = new ZmStringRequest(API.User028_GetStoreBailRule, new VolleyDatasListener<AuditSuccess>
						(this, "审核通过", AuditSuccess.class) {
					@Override
					public void onDatasResponse(List<AuditSuccess> datas) {
						if (datas != null && datas.size() > 0) {
							AuditSuccess auditSuccess = datas.get(0);
							// Price is kept as a double for building the order, while the button
							// shows it formatted through get2Point.
							pricePay = Double.valueOf(auditSuccess.Price);
							tv_submit.setText("支付￥" + AtyUtils.get2Point(auditSuccess.Price));
							mFragmentManager.beginTransaction()
									.replace(R.id.fl_audit_success, new GoodsInfoFragment(auditSuccess.Contents,
											1))
									.commit();
						}
					}
				}, new VolleyErrorListener(this, "审核通过"));
				ZmVolley.request(request, REQUEST_TAG);
				break;
		}

	}

	@Override
	public void getPayType(int payType, AddOrder order, String paypwd) {
		// An order that already has a number goes straight to the base class. An order without
		// one, such as the AddOrder built from pricePay, first triggers User029_AddBailOrder. When
		// the returned order carries a number, the recursive call takes the first branch.
		if (order != null && !TextUtils.isEmpty(order.OrderNumber)) {
			super.getPayType(payType, order, paypwd);
		} else {
			showLoading("正在支付...");

			Map<String, String> map = API.getUserTokenMap();
			map.put("payWay", payType + "");

			ZmStringRequest request = new ZmStringRequest(API.User029_AddBailOrder, map, new
					VolleyDatasListener<AddOrder>(this, "我的订单—立即支付", 3, AddOrder.class) {
				@Override
				public void onDatasResponse(List<AddOrder> datas) {
					if (datas != null && datas.size() > 0) {
						getPayType(payType, datas.get(0), paypwd);
					}

				}
			}, new VolleyErrorListener(this, "我的订单—立即支付", "支付失败，请稍后再试！"));
			ZmVolley.request(request, REQUEST_TAG);
		}
	}

	private double pricePay;

	@Override
	public void payBalance(int payType, String billnumber, String paypwd) {
		Map<String, String> map = API.getUserTokenMap();
		map.put("orderNumber", billnumber);

		ZmStringRequest request = new ZmStringRequest(API.User030_BailOrderBalancePay, map,
				new VolleySuccessListener(this, "开通店铺-余额支付", 2) {

					@Override
					public void onSuccessResponse(String response) {
						payBalanceSuccess();
					}

					@Override
					public void onResponse(String response) {
						// API.filterJson decides whether the response counts as success. Only then
						// does the normal success handling run; otherwise the balance payment is
						// reported as failed.
						if (API.filterJson(response)) {
							super.onResponse(response);
						} else {
							payBalanceFailed();
						}
					}

				}, new VolleyErrorListener(this, "开通店铺-余额支付") {

			@Override
			public void onErrorResponse(VolleyError error) {
				// The base error handling still runs, and the payment flow is then told of the
				// failure on network errors too.
				super.onErrorResponse(error);
				payBalanceFailed();
			}
		});
		ZmVolley.request(request, REQUEST_TAG);
	}

	@Override
	public void paySuccess() {
		// RESULT_OK tells the caller the deposit was paid; the screen itself closes in payFinish.
		setResult(RESULT_OK);
	}

	@Override
	public void payFailed() {

	}

	@Override
	public void payFinish() {
		finish();
	}
}
