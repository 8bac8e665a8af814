/*
 * Drives one form screen through four flows chosen by the "type" extra: registration (1), password
 * reset (2), verifying a phone by SMS before binding (3) and setting the password for that bound
 * phone (4). The type decides the title, which rows are visible and which validations and
 * presenter call register() runs. The RegisterPresenter reports back through the RegisterView
 * callbacks. Each success callback returns phone and password to the caller as RESULT_OK and
 * closes the screen. A type-3 success instead reopens this activity as type 4 and forwards the
 * pending result.
 */
package cn.melvirio.fenxiang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.bean.VerifyCode;
import cn.melvirio.fenxiang.presenter.RegisterPresenter;
import cn.melvirio.fenxiang.utils.Code;
import cn.melvirio.fenxiang.utils.MyUtils;
import cn.melvirio.fenxiang.view.RegisterView;

public class RegisterActivity extends BaseActivity<RegisterPresenter> implements
		RegisterView, View.OnClickListener {

	private EditText et_user_phone;
	private EditText et_set_code;
	private ImageView iv_showCode;
	private EditText et_set_sms_code;
	private TextView tv_get_code;
	private EditText et_new_pwd;
	private EditText et_invite;
	private EditText et_again_pwd;
	private TextView tv_register;
	private LinearLayout ll_agreement;
	private TextView tv_agreement;
	private LinearLayout ll_common1;
	private LinearLayout ll_common2;
	private LinearLayout ll_pwd1;
	private LinearLayout ll_pwd2;
	private LinearLayout ll_phone;
	private LinearLayout ll_code;

	/**
	 * Selects the flow: 1 register, 2 reset password, 3 verify phone by SMS, 4 set password for
	 * the phone passed in the intent.
	 */
	private int type;
	private String code = "";
	/**
	 * Lower-cased text of the image captcha currently shown. It is replaced whenever the image is
	 * regenerated, so the typed code is compared case-insensitively.
	 */
	private String realCode;
	/**
	 * Set only when an SMS code is requested in onClick. For types 1–3, register() sends this
	 * captured number, not a fresh read of the phone field.
	 */
	private String phone;
	private String invite = "";
	private String pwd;

	@Override
	public void initIntent(Intent intent) {
		// A missing extra falls back to 1, the registration flow.
		type = intent.getIntExtra("type", 1);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this)
				.setLineHeight(0.0F)
				.setBackImage(R.drawable.ic_back_20dp);
		// Reads type, so it must run after initIntent. Any value outside 1–4 leaves the title
		// unset.
		if (type == 1) {
			builder.setTitle("注册");
		} else if (type == 2) {
			builder.setTitle("忘记密码");
		}else if (type == 3) {
			builder.setTitle("绑定手机号");
		}else if (type == 4) {
			builder.setTitle("密码");
		}
		return builder.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_register);
	}

	@Override
	public void initView() {
		et_user_phone = findViewById(R.id.et_user_phone);
		et_set_code = findViewById(R.id.et_set_code);
		iv_showCode = findViewById(R.id.iv_showCode);
		iv_showCode.setOnClickListener(this);
		et_set_sms_code = findViewById(R.id.et_set_sms_code);
		tv_get_code = findViewById(R.id.tv_get_code);
		tv_get_code.setOnClickListener(this);
		et_new_pwd = findViewById(R.id.et_new_pwd);
		et_invite = findViewById(R.id.et_invite);
		et_again_pwd = findViewById(R.id.et_again_pwd);
		tv_register = findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);
		ll_agreement = findViewById(R.id.ll_agreement);
		tv_agreement = findViewById(R.id.tv_agreement);
		tv_agreement.setOnClickListener(this);
		ll_common1 = findViewById(R.id.ll_common1);
		ll_common2 = findViewById(R.id.ll_common2);
		ll_pwd1 = findViewById(R.id.ll_pwd1);
		ll_pwd2 = findViewById(R.id.ll_pwd2);
		ll_phone = findViewById(R.id.ll_phone);
		ll_code = findViewById(R.id.ll_code);
	}

	@Override
	public void initData() {
		// realCode is read just after createBitmap, the same order used when the image is tapped
		// to refresh it.
		iv_showCode.setImageBitmap(Code.getInstance().createBitmap());
		realCode = Code.getInstance().getCode().toLowerCase();
		iv_showCode.setOnClickListener(this);
		
		// Type 1 shows the captcha, invite and agreement rows. Types 2 and 3 hide them, and type 3
		// also hides both password rows. Type 4 keeps only the password rows, because its phone
		// comes from the intent and needs no SMS code.
		if (type == 1) {
			ll_common1.setVisibility(View.VISIBLE);
			ll_common2.setVisibility(View.VISIBLE);
			ll_agreement.setVisibility(View.VISIBLE);
			et_new_pwd.setHint("请输入密码");
			et_again_pwd.setHint("请确认密码");
			tv_register.setText("注册");
		} else if (type == 2) {
			ll_common1.setVisibility(View.GONE);
			ll_common2.setVisibility(View.GONE);
			ll_agreement.setVisibility(View.GONE);
			et_new_pwd.setHint("设置新密码");
			et_again_pwd.setHint("确认新密码");
			tv_register.setText("重置密码");
		}
		else if (type == 3) {
			ll_common1.setVisibility(View.GONE);
			ll_common2.setVisibility(View.GONE);
			ll_agreement.setVisibility(View.GONE);
			ll_pwd1.setVisibility(View.GONE);
			ll_pwd2.setVisibility(View.GONE);
			tv_register.setText("确定");
		}
		else if (type == 4) {
			ll_common1.setVisibility(View.GONE);
			ll_common2.setVisibility(View.GONE);
			ll_agreement.setVisibility(View.GONE);
			ll_pwd1.setVisibility(View.VISIBLE);
			ll_pwd2.setVisibility(View.VISIBLE);
			ll_code.setVisibility(View.GONE);
			ll_phone.setVisibility(View.GONE);
			et_new_pwd.setHint("请输入密码");
			et_again_pwd.setHint("请确认密码");
			tv_register.setText("确定");
		}
	}

	@Override
	public RegisterPresenter initPresenter() {
		return new RegisterPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void registerSuccess(String phone, String pwd) {
		Intent intent = new Intent();
		intent.putExtra("phone", phone);
		intent.putExtra("pwd", pwd);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void findPwdSuccess(String phone, String pwd) {
		registerSuccess(phone, pwd);
	}

	@Override
	public void verifySmsCode(String phone) {
		startActivity(new Intent(mActivity, RegisterActivity.class)
				.putExtra("phone", phone).putExtra("type", 4).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
		finish();
	}
	@Override
	public void bindPhoneSuccess(String phone, String pwd) {
		registerSuccess(phone, pwd);
	}

	@Override
	public void setVerifyCode(VerifyCode verifyCode) {
		// A null reply is ignored and the previous code is kept.
		if (verifyCode != null) {
			this.code = verifyCode.code;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_showCode:// 修改验证码
			iv_showCode.setImageBitmap(Code.getInstance().createBitmap());
			realCode = Code.getInstance().getCode().toLowerCase();
			break;
		case R.id.tv_get_code:// 获取手机验证码
			if (AtyUtils.isTextEmpty(et_user_phone)) {
				AtyUtils.showShort(mActivity, "请输入手机号", false);
			} else if (!MyUtils.isMobile(AtyUtils.getText(et_user_phone))) {
				AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
			} else {
				phone = AtyUtils.getText(et_user_phone);
				// The countdown starts before the request is sent, whatever the request's outcome.
				countDown(tv_get_code);
				// The flow type is sent as a string along with the phone.
				mPresenter.getVerifyCode(phone, String.valueOf(type));
			}
			break;
		case R.id.tv_register:// 注册
			register();
			break;
		case R.id.tv_agreement:// 查看协议
			startActivity(new Intent(mActivity, WebViewActivity.class).putExtra(
					"webTag", 4));
			break;

		default:
			break;
		}
	}

	/**
	 * Validates in a fixed order and stops at the first failure with a toast. Phone and SMS checks
	 * run for every type except 4, and password checks for every type except 3. Example: type 3
	 * checks only phone and SMS code, and type 4 checks only the two passwords.
	 */
	private void register() {
		if (type != 4) {
			if (AtyUtils.isTextEmpty(et_user_phone)) {
				AtyUtils.showShort(mActivity, "请输入手机号", false);
				return;
			}
			else if (!MyUtils.isMobile(AtyUtils.getText(et_user_phone))) {
				AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
				return;
			}
			else if (AtyUtils.isTextEmpty(et_set_sms_code)) {
				AtyUtils.showShort(mActivity, "请输入短信验证码", false);
				return;
			}
		}
		
		if (type != 3) {
			if (AtyUtils.isTextEmpty(et_new_pwd)) {
				AtyUtils.showShort(mActivity, "请输入密码", false);
				return;
			}
			else if (AtyUtils.isTextEmpty(et_again_pwd)) {
				AtyUtils.showShort(mActivity, "请再次输入密码", false);
				return;
			}
			else if (!AtyUtils.isSameText(et_new_pwd, et_again_pwd)) {
				AtyUtils.showShort(mActivity, "两次输入的密码不一致", false);
				return;
			}
		}

		
		// Read for every type, including 3, where the password rows are hidden.
		pwd = AtyUtils.getText(et_new_pwd);
		if (type == 1) {// 注册
			// Captcha and invite code are checked only for registration, after the shared checks
			// have passed.
			if (AtyUtils.isTextEmpty(et_set_code)) {
				AtyUtils.showShort(mActivity, "请输入图片验证码", false);
			} else if (!TextUtils.equals(realCode,
					AtyUtils.getText(et_set_code).toLowerCase())) {
				AtyUtils.showShort(mActivity, "请输入正确的图片验证码", false);
			} else if (AtyUtils.isTextEmpty(et_invite)) {
				AtyUtils.showShort(mActivity, "请输入邀请码", false);
			} else {
				invite = AtyUtils.getText(et_invite);
				mPresenter.register(phone, pwd,
						AtyUtils.getText(et_set_sms_code), invite);
			}
		} else if (type == 2) {
			mPresenter.findPwd(phone, pwd, AtyUtils.getText(et_set_sms_code));
		}else if (type == 3) {
			mPresenter.verifySmsCode(phone, AtyUtils.getText(et_set_sms_code));
		}else if (type == 4) {
			// This local phone shadows the field and comes from the extra set in verifySmsCode.
			String phone = mActivity.getIntent().getStringExtra("phone");
			mPresenter.bandPhone(phone, pwd);
		}
	}

}
