/*
 * Lets the user change the payment password in two steps. Tapping the code button reads the stored
 * phone number, starts a 60-second resend countdown on that button and asks the presenter for an
 * SMS code. The confirm button checks the code and both password fields, then posts them with the
 * user token. initView binds the widgets before initData fills the phone label. The request
 * carries REQUEST_TAG, and a successful reply closes the screen.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.bean.VerifyCode;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.presenter.VerifyCodePresenter;
import cn.melvirio.fenxiang.view.VerifyCodeView;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class PayPwd2Activity extends BaseActivity<VerifyCodePresenter> implements
		View.OnClickListener, VerifyCodeView {

	private EditText et_code;
	private TextView tv_phone;
	private TextView tv_get_code;
	private EditText et_pay_pwd;
	private EditText et_confirm_pwd;
	private TextView tv_confirm;

	/**
	 * Holds the code from the latest verify-code reply; only setVerifyCode writes it.
	 */
	private String code;
	private String phone;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.ic_back_20dp).setTitle("修改支付密码").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_pay_pwd2);
	}

	@Override
	public void initView() {
		et_code = findViewById(R.id.et_code);
		tv_phone = findViewById(R.id.tv_phone);
		tv_get_code = findViewById(R.id.tv_get_code);
		et_pay_pwd = findViewById(R.id.et_pay_pwd);
		et_confirm_pwd = findViewById(R.id.et_confirm_pwd);
		tv_confirm = findViewById(R.id.tv_confirm);
		tv_get_code.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
	}

	@Override
	public VerifyCodePresenter initPresenter() {
		return new VerifyCodePresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_get_code:
			// The phone number is read again from stored preferences on each tap, falling back to
			// an empty string, rather than taken from tv_phone.
			phone = (String) SpUtils.getData(mActivity, "user_phone", "");
			// The countdown starts before the request is sent; countDown checks the button label
			// itself and only schedules a timer while the label shows the idle text.
			countDown(tv_get_code);
			mPresenter.getVerifyCode(phone, "4");
			break;
		case R.id.tv_confirm:
			// Checks run in order and stop at the first failure with a toast: code, password,
			// repeated password, then whether the two passwords match.
			if (AtyUtils.isTextEmpty(et_code)) {
				AtyUtils.showShort(mActivity, "请输入验证码", false);
				return;
			}else if (AtyUtils.isTextEmpty(et_pay_pwd)) {
				AtyUtils.showShort(mActivity, "请输入支付密码", false);
				return;
			} else if (AtyUtils.isTextEmpty(et_confirm_pwd)) {
				AtyUtils.showShort(mActivity, "请再次输入密码", false);
				return;
			} else if (!AtyUtils.isSameText(et_pay_pwd, et_confirm_pwd)) {
				AtyUtils.showShort(mActivity, "两次输入的密码不相同", false);
				return;
			} else {
				// The body starts from the user token map and adds the typed SMS code and new
				// password; the typed code is sent as is, not compared with the stored code field.
				Map<String, String> params = API.getUserTokenMap();
				params.put("smsCode", AtyUtils.getText(et_code));
				params.put("password", AtyUtils.getText(et_pay_pwd));
				ZmVolley.request(new ZmStringRequest(API.Session013_UpdatePayPassword, params,
						new VolleySuccessListener(this, "设置支付密码",
								3) {
							@Override
							public void onSuccessResponse(String response) {
								// Only a success response closes the screen; on failure the error
								// listener is given a retry message instead.
								finish();
							}
						}, new VolleyErrorListener(this, "设置支付密码", "密码设置失败，请稍后重试！")),
						REQUEST_TAG);
			}
			break;
		}
	}
	
	
	@Override
	public void setVerifyCode(VerifyCode verifyCode) {
		if (verifyCode != null) {
			// A null reply leaves any earlier code in place.
			code = verifyCode.code;
		}
	}

	@Override
	public void initData() {
		// Joining with an empty string turns the stored preference value into text for the label.
		tv_phone.setText(""+SpUtils.getData(mActivity, "user_phone", ""));
	}

	/**
	 * 倒计时60s,设置按钮
	 */
	@Override
	protected void countDown(final TextView textView) {
		if ("获取验证码".equals(textView.getText().toString().trim())) {
			// time is reset to 60 before scheduling; the task first runs after one second and then
			// every second on a timer thread, so each tick is posted to the view before it touches
			// the button.
			time=60;
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					textView.post(new Runnable() {
						@Override
						public void run() {
							// Trace: the first tick shows 60s and post-decrements time to 59, so
							// the label counts 60s down to 1s; the next tick sees 0, re-enables
							// the button, restores the idle label and cancels the timer.
							if (time <= 0) {
								textView.setEnabled(true);
								textView.setText("获取验证码");
								timer.cancel();
							} else {
								textView.setEnabled(false);
								textView.setText(Integer.toString(time--)+ "s后重发");
							}
						}
					});
				}
			}, 1000, 1000);
		}
	}

}
