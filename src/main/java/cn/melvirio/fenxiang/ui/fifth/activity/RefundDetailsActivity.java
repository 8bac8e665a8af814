/*
 * Shows the progress and details of one refund. initIntent reads the order id and closes the
 * screen if it is missing. initData narrows the progress panel and requests the order info with
 * the user token and id. The first record of the reply goes to setDetailsData, which fills the
 * text fields, shortens the timestamps with formatData and highlights the steps reached by the
 * refund status.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.bean.RefundDetails;
import cn.melvirio.fenxiang.net.API;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class RefundDetailsActivity extends BaseActivity {
	/**
	 * Progress panel; initData sets its width from the screen width.
	 */
	private RelativeLayout rv_refund;
	private CheckBox cb_refund1;
	private CheckBox cb_refund2;
	private CheckBox cb_refund3;
	private TextView tv_checked;
	private TextView tv_refunding;
	private TextView tv_refund_success;
	private TextView tv_checked_time;
	private TextView tv_refunding_time;
	private TextView tv_refund_success_time;
	private TextView tv_refund_reason;
	private TextView tv_refund_price;
	private TextView tv_refund_type;
	private TextView tv_refund_explain;
	private TextView tv_refund_phone;
	/**
	 * mView1 and mView2 switch their background to shop_refund once step one or step two is
	 * reached.
	 */
	private View mView1;
	private View mView2;

	/**
	 * Order id from the launching intent, sent as the "id" parameter.
	 */
	private String id;

	@Override
	public void initIntent(Intent intent) {
		id = intent.getStringExtra("id");
		// An empty or absent extra closes the activity.
		if (TextUtils.isEmpty(id)) {
			finish();
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity).setTitle("退款详情")
				.setBackImage(R.drawable.ic_back_20dp).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_refund_details);
	}

	@Override
	public void initView() {
		rv_refund = findViewById(R.id.rv_refund);
		cb_refund1 = findViewById(R.id.cb_refund1);
		cb_refund2 = findViewById(R.id.cb_refund2);
		cb_refund3 = findViewById(R.id.cb_refund3);
		tv_checked = findViewById(R.id.tv_checked);
		tv_refunding = findViewById(R.id.tv_refunding);
		tv_refund_success = findViewById(R.id.tv_refund_success);
		tv_checked_time = findViewById(R.id.tv_checked_time);
		tv_refunding_time = findViewById(R.id.tv_refunding_time);
		tv_refund_success_time = findViewById(R.id.tv_refund_success_time);
		tv_refund_reason = findViewById(R.id.tv_refund_reason);
		tv_refund_price = findViewById(R.id.tv_refund_price);
		tv_refund_type = findViewById(R.id.tv_refund_type);
		tv_refund_explain = findViewById(R.id.tv_refund_explain);
		tv_refund_phone = findViewById(R.id.tv_refund_phone);
		mView1 = findViewById(R.id.mView1);
		mView2 = findViewById(R.id.mView2);
	}

	@Override
	public void initData() {
		// Example: on a screen 1080 pixels wide the panel becomes 810 pixels; the multiply comes
		// first, so the integer division loses nothing here.
		rv_refund.getLayoutParams().width = AtyUtils.getScreenWidth(mActivity) * 3 / 4;

		Map<String, String> params = API.getUserTokenMap();
		params.put("id", id);
		ZmVolley.request(new ZmStringRequest(API.Index035_GetOrderInfoModel, params,
				new VolleyDatasListener<RefundDetails>(this, "退款详情",
						RefundDetails.class) {
					@Override
					public void onDatasResponse(List<RefundDetails> datas) {
						// Only the first record is used; a null or empty list leaves the screen
						// showing its layout defaults.
						if (datas != null && datas.size() > 0) {
							setDetailsData(datas.get(0));
						}
					}
				}, new VolleyErrorListener(this, "退款详情")), REQUEST_TAG);
	}

	private void setDetailsData(RefundDetails data) {
		// Each time is set only when present, so a step the refund has not reached keeps the text
		// from its layout.
		if (!TextUtils.isEmpty(data.RefundSubmitTime)) {
			tv_checked_time.setText(formatData(data.RefundSubmitTime));
		}
		if (!TextUtils.isEmpty(data.RefundAudiTime)) {
			tv_refunding_time.setText(formatData(data.RefundAudiTime));
		}
		if (!TextUtils.isEmpty(data.RefundFinishTime)) {
			tv_refund_success_time.setText(formatData(data.RefundFinishTime));
		}
		tv_refund_reason.setText(data.RefundReason);
		tv_refund_price.setText(AtyUtils.get2Point(data.RefundMoney));
		tv_refund_type.setText(data.RefundTypeName);
		tv_refund_explain.setText(data.RefundExplain);
		tv_refund_phone.setText(data.RefundLinkPhone);
		// Later statuses fall through to also mark the earlier steps
		switch (data.EnumRefundStatus) {
		// Trace: status 3 colours step three, then runs cases 2 and 1, so all three steps and both
		// mView backgrounds change; status 1 marks only step one; any other value matches no case
		// and nothing is highlighted.
		case 3:
			cb_refund3.setChecked(true);
			tv_refund_success.setTextColor(ContextCompat.getColor(mActivity, R.color.colorRefund));
			tv_refund_success_time.setTextColor(ContextCompat.getColor(mActivity, R.color.colorRefund));
		case 2:
			cb_refund2.setChecked(true);
			mView2.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shop_refund));
			tv_refunding.setTextColor(ContextCompat.getColor(mActivity, R.color.colorRefund));
			tv_refunding_time.setTextColor(ContextCompat.getColor(mActivity, R.color.colorRefund));
		case 1:
			cb_refund1.setChecked(true);
			mView1.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shop_refund));
			tv_checked.setTextColor(ContextCompat.getColor(mActivity, R.color.colorRefund));
			tv_checked_time.setTextColor(ContextCompat.getColor(mActivity, R.color.colorRefund));
			// The only break comes after step one, so no step is highlighted without every step
			// before it.
			break;
		}
	}

	/**
	 * Shortens a timestamp in yyyy-MM-dd HH:mm:ss form to MM-dd HH:mm, dropping the year and
	 * seconds.
	 */
	private String formatData(String time) {
		String result = time;
		try {
			SimpleDateFormat formatFrom = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat formatTo = new SimpleDateFormat("MM-dd HH:mm");
			final Date resultDate = formatFrom.parse(time);
			result = formatTo.format(resultDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
