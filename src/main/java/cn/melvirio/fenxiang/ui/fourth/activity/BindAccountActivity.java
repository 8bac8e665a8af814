/*
 * Lets the user fill in and submit payout account details: bank card, Alipay and WeChat accounts,
 * bank branch and account holder name. initData asks the UserInfoPresenter for the current user.
 * setUserInfo pre-fills the five fields and only then enables the bind button, so nothing can be
 * submitted before a non-null user arrives. bindAccount requires all five fields and posts them
 * with the user token map; on success it returns RESULT_OK and closes.
 */
package cn.melvirio.fenxiang.ui.fourth.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.bean.UsersInfo;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.presenter.UserInfoPresenter;
import cn.melvirio.fenxiang.view.UserInfoView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * @功能介绍 账户绑定
 */
public class BindAccountActivity extends BaseActivity<UserInfoPresenter> implements UserInfoView {

	private EditText et_user_name, et_user_idcard, et_user_phone, et_user_bank_card, et_user_ali, et_user_wx, et_user_bank_open, et_user_bank_opener_name;
	private TextView tv_bind_account;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
				.setBackImage(R.drawable.ic_back_20dp)
				.setTitle("账号绑定").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		this.setContent(R.layout.activity_bind_account);
	}

	@Override
	public void initView() {
		et_user_name = findViewById(R.id.et_user_name);
		et_user_idcard = findViewById(R.id.et_user_idcard);
		et_user_phone = findViewById(R.id.et_user_phone);
		et_user_bank_card = findViewById(R.id.et_user_bank_card);
		et_user_ali = findViewById(R.id.et_user_ali);
		et_user_wx = findViewById(R.id.et_user_wx);
		et_user_bank_open = findViewById(R.id.et_user_bank_open);
		et_user_bank_opener_name = findViewById(R.id.et_user_bank_opener_name);
		tv_bind_account = findViewById(R.id.tv_bind_account);

	}

	@Override
	public UserInfoPresenter initPresenter() {
		return new UserInfoPresenter();
	}

	@Override
	public void onAttachView() {
		// Gives the presenter this UserInfoView, which is the object it calls setUserInfo on.
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		mPresenter.getUserInfo(mActivity);
	}

	@Override
	public void setUserInfo(UsersInfo user) {
		// A null user leaves the fields empty and the button without a click listener, so taps on
		// it do nothing.
		if (user != null) {
			et_user_bank_card.setText(user.BankCardNo);
			et_user_ali.setText(user.AlipayNo);
			et_user_wx.setText(user.WeChatNo);
			et_user_bank_open.setText(user.BankOpen);
			et_user_bank_opener_name.setText(user.BankOpenerName);
			// Each setUserInfo call with a user replaces any earlier listener, so repeated loads
			// still submit only once per tap.
			tv_bind_account.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					bindAccount();
				}
			});
		}
	}

	private void bindAccount() {
		// Each empty field shows its own hint as the toast, so editing a hint in the layout
		// changes the message. Checks stop at the first empty field.
		if (AtyUtils.isTextEmpty(et_user_bank_card)) {
			AtyUtils.showShort(mActivity, et_user_bank_card.getHint(), false);
		} else if (AtyUtils.isTextEmpty(et_user_ali)) {
			AtyUtils.showShort(mActivity, et_user_ali.getHint(), false);
		} else if (AtyUtils.isTextEmpty(et_user_wx)) {
			AtyUtils.showShort(mActivity, et_user_wx.getHint(), false);
		} else if (AtyUtils.isTextEmpty(et_user_bank_open)) {
			AtyUtils.showShort(mActivity, et_user_bank_open.getHint(), false);
		} else if (AtyUtils.isTextEmpty(et_user_bank_opener_name)) {
			AtyUtils.showShort(mActivity, et_user_bank_opener_name.getHint(), false);
		} else {
			showLoading("正在账号绑定...");
			// Starts from API.getUserTokenMap and adds the five account fields under the keys this
			// endpoint reads.
			Map<String, String> map = API.getUserTokenMap();
			map.put("bankCardNo", AtyUtils.getText(et_user_bank_card));//该用户银行卡
			map.put("alipayNo", AtyUtils.getText(et_user_ali));//支付宝
			map.put("weChatNo", AtyUtils.getText(et_user_wx));//微信号
			map.put("bankOpen", AtyUtils.getText(et_user_bank_open));
			map.put("bankOpenerName", AtyUtils.getText(et_user_bank_opener_name));
			ZmStringRequest request = new ZmStringRequest(API.Integral004_UserAccount, map,
					new VolleySuccessListener(this, "账号绑定", 3) {
						@Override
						public void onSuccessResponse(String response) {
							// Lets a caller that started this screen for a result know that the
							// binding succeeded.
							setResult(Activity.RESULT_OK);
							finish();
						}
					}, new VolleyErrorListener(this, "账号绑定", "账号绑定失败，请稍后再试！"));
			ZmVolley.request(request, REQUEST_TAG);
		}
	}
}
