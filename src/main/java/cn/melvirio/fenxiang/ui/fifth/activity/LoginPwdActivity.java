/*
 * Changes the user's login password. Clicking confirm checks the three fields in a fixed order and
 * shows a short message for the first one that fails. When all checks pass, it sends the old and
 * new passwords with the user token to the update endpoint, and the screen closes on success. A
 * VerifyCodePresenter is created by initPresenter and attached in onAttachView.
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
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.presenter.VerifyCodePresenter;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 登录密码
 * 
 */
public class LoginPwdActivity extends BaseActivity implements View.OnClickListener{
	private EditText et_old_pwd,et_new_pwd,et_confirm_pwd;
	private TextView tv_confirm;
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.ic_back_20dp)
				.setTitle("登录密码")
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_login_pwd);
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
	public void initView() {
		et_old_pwd = findViewById(R.id.et_old_pwd);
		et_new_pwd = findViewById(R.id.et_new_pwd);
		et_confirm_pwd = findViewById(R.id.et_confirm_pwd);
		tv_confirm = findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_confirm:
			// The checks run in order (old, new, confirm, then match), and only the first failure
			// is shown; no request is sent until all of them pass.
			if(AtyUtils.isTextEmpty(et_old_pwd)){
				AtyUtils.showShort(mActivity,"请输入原密码",false);
			}else if(AtyUtils.isTextEmpty(et_new_pwd)){
				AtyUtils.showShort(mActivity,"请输入新密码",false);
			}else if(AtyUtils.isTextEmpty(et_confirm_pwd)){
				AtyUtils.showShort(mActivity,"请再次输入密码",false);
			}else if(!AtyUtils.isSameText(et_new_pwd,et_confirm_pwd)){
				AtyUtils.showShort(mActivity,"两次输入密码不一致",false);
			}else{
				// Builds the request on top of the user token map, adding just the old and new
				// passwords.
				Map<String, String> params = API.getUserTokenMap();
				params.put("oldPassword", AtyUtils.getText(et_old_pwd));
				params.put("newPassword", AtyUtils.getText(et_new_pwd));
				ZmVolley.request(new ZmStringRequest(API.Session011_UpdateUserPassword, params, new VolleySuccessListener(this, "设置支付密码",
						3) {
					@Override
					public void onSuccessResponse(String response) {
						// The screen is closed only when the success listener handles the
						// response; failures go to the error listener and the user stays on this
						// screen.
						LoginPwdActivity.this.finish();
					}
				}, new VolleyErrorListener(this, "设置支付密码", "密码设置失败，请稍后重试！")), REQUEST_TAG);
			}
			break;
		}
	}

	/**
	 * No data to load; the screen only reacts to the confirm click.
	 */
	@Override
	public void initData() {

	}

}
