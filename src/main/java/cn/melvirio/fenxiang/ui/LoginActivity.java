/*
 * Login screen that accepts phone-and-password login or QQ, WeChat and Alipay authorization, and
 * on success also logs into the EMClient chat service before finishing. Password login is checked
 * in login() and then sent to the presenter. Third-party login uses this activity as the ShareSDK
 * listener and turns the platform user id into a presenter thirdLogin call: type 1 for QQ, 2 for
 * WeChat, 3 for Alipay. The presenter answers through loginSuccess or thirdLoginSuccess, both
 * ending in loginChat, which stores login flags, posts a LoginEvent and returns the user as the
 * result.
 */
package cn.melvirio.fenxiang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.alipay2.AliPayV2;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.bean.UsersInfo;
import cn.melvirio.fenxiang.chat.MyChatService;
import cn.melvirio.fenxiang.event.HeadVipEvent;
import cn.melvirio.fenxiang.event.LoginEvent;
import cn.melvirio.fenxiang.pop.LevelInfoPop;
import cn.melvirio.fenxiang.presenter.LoginPresenter;
import cn.melvirio.fenxiang.share.ShareSdkUtils;
import cn.melvirio.fenxiang.utils.MyUtils;
import cn.melvirio.fenxiang.utils.SPUtils;
import cn.melvirio.fenxiang.view.LoginView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.HashMap;

import zm.bus.event.BusProvider;

public class LoginActivity extends BaseActivity<LoginPresenter> implements View.OnClickListener, PlatformActionListener, LoginView {

	private ImageView iv_logo;
	private CheckBox cb_login_record;
	private ImageView iv_quit;
	private EditText et_user_name;
	private EditText et_user_pwd;
	private TextView tv_re_pwd;
	private TextView tv_login;
	private TextView tv_forget_pwd;
	private View mVerticalLine;
	private TextView tv_register;
	private TextView tv_arther_login;
	private ImageView iv_wechat;
	private ImageView iv_qq;
	private ImageView iv_alipay;
	
	/**
	 * These stay null until login() runs or a register or reset result arrives; onResume reloads
	 * saved credentials only while phone is null.
	 */
	private String phone, pwd;
	/**
	 * false means remember, so the password is saved on success. Each tv_re_pwd click flips this
	 * value and the icon.
	 */
	private boolean notRememberPwd = false;
	private LevelInfoPop infoPop;
	private TextView tv_bind_alipay;
	private TextView tv_bind_qq;
	private TextView tv_bind_wechat;

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_login);
	}

	@Override
	public LoginPresenter initPresenter() {
		return new LoginPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initView() {
		iv_logo = findViewById(R.id.iv_logo);
		cb_login_record = findViewById(R.id.cb_login_record);
		iv_quit = findViewById(R.id.iv_quit);
		iv_quit.setOnClickListener(this);
		et_user_name = findViewById(R.id.et_user_name);
		et_user_pwd = findViewById(R.id.et_user_pwd);
		tv_re_pwd = findViewById(R.id.tv_re_pwd);
		tv_re_pwd.setOnClickListener(this);
		tv_login = findViewById(R.id.tv_login);
		tv_login.setOnClickListener(this);
		tv_forget_pwd = findViewById(R.id.tv_forget_pwd);
		tv_forget_pwd.setOnClickListener(this);
		mVerticalLine = findViewById(R.id.mVerticalLine);
		tv_register = findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);
		tv_arther_login = findViewById(R.id.tv_arther_login);
		iv_wechat = findViewById(R.id.iv_wechat);
		iv_wechat.setOnClickListener(this);
		iv_qq = findViewById(R.id.iv_qq);
		iv_qq.setOnClickListener(this);
		iv_alipay = findViewById(R.id.iv_alipay);
		iv_alipay.setOnClickListener(this);
		View view = View.inflate(mActivity, R.layout.activity_bind_other_num, null);
		tv_bind_alipay = view.findViewById(R.id.tv_bind_alipay);
		tv_bind_qq = view.findViewById(R.id.tv_bind_qq);
		tv_bind_wechat = view.findViewById(R.id.tv_bind_wechat);
	}

	/**
	 * Checks run in order: empty account, then MyUtils.isMobile, then empty password. Only the
	 * first failure is shown, and in that case the presenter is not called. phone is stored even
	 * when it fails validation.
	 */
	private void login() {
		phone = AtyUtils.getText(et_user_name);
		if (TextUtils.isEmpty(phone)) {
			AtyUtils.showShort(mActivity, "请输入账号", false);
		} else if (!MyUtils.isMobile(phone)) {
			AtyUtils.showShort(mActivity, "请输入正确的账号", false);
		} else {
			pwd = AtyUtils.getText(et_user_pwd);
			if (TextUtils.isEmpty(pwd)) {
				AtyUtils.showShort(mActivity, "请输入登录密码", false);
			} else {
				mPresenter.login(phone, pwd);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A successful Alipay authorization logs in with type 3 and the Alipay open id. A failure
		// does nothing.
		case R.id.iv_alipay:
			startActivity(new Intent(mActivity, ThirdPartyPwdActivity.class));
			
			AliPayV2 aliPayV2 = new AliPayV2(mActivity);
			aliPayV2.authV2();
			aliPayV2.setOnAliAuthV2ResultListener(new AliPayV2.OnAliAuthV2ResultListener() {

				@Override
				public void aliAuthV2Success(String alipayOpenId) {
					mPresenter.thirdLogin(3, alipayOpenId);
				}

				@Override
				public void aliAuthV2Failed() {
					
				}
			});
			break;
		case R.id.iv_qq:
			// This activity is the listener, so results arrive in onComplete, onError and onCancel
			// below.
			ShareSdkUtils.thirdLogin(QQ.NAME, this);
			break;
		case R.id.iv_quit:
			finish();
			break;
		case R.id.iv_wechat:
			ShareSdkUtils.thirdLogin(Wechat.NAME, this);
			break;
		case R.id.tv_forget_pwd:
			// Forgot-password (type 2) and register (type 1) both use request code 1, and
			// onActivityResult treats them alike.
			startActivityForResult(new Intent(mActivity, RegisterActivity.class).putExtra("type", 2), 1);
			break;
		case R.id.tv_login:
			login();
			break;
		case R.id.tv_re_pwd:
			// The icon is chosen from the old value before it flips. Starting from false, a click
			// shows rv_pwd_un and sets true, meaning the password will not be saved.
			if (notRememberPwd) {
				tv_re_pwd.setCompoundDrawablesWithIntrinsicBounds(R.drawable.re_pwd, 0, 0, 0);
			} else {
				tv_re_pwd.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rv_pwd_un, 0, 0, 0);
			}
			notRememberPwd = !notRememberPwd;
			break;
		case R.id.tv_register:
			startActivityForResult(new Intent(mActivity, RegisterActivity.class).putExtra("type", 1), 1);
			break;
		}
	}

	@Override
	public void initData() {
		tv_re_pwd.setCompoundDrawablesWithIntrinsicBounds(R.drawable.re_pwd, 0, 0, 0);
		// Fills both fields from SPUtils, with an empty string when nothing was saved.
		et_user_name.setText((String) SPUtils.get(mActivity, "phone", ""));
		et_user_pwd.setText((String) SPUtils.get(mActivity, "pwd", ""));
		et_user_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the account also clears the password, so a saved password isn't left in
				// place under a different account.
				if (s.length() == 0) {
					et_user_pwd.setText("");
				}
			}
		});
		// Puts the cursor at the end of the loaded account.
		et_user_name.setSelection(AtyUtils.getText(et_user_name).length());
	}

	@Override
	public void loginSuccess(final UsersInfo user) {
		// A null user is ignored: nothing is saved and the screen stays open.
		if (user != null) {
			user.saveUserInfo(this.mActivity);
			// The phone is taken from the field, not from user. The password is saved only when
			// remember is on; otherwise any stored one is removed.
			SPUtils.put(this.mActivity, "phone", AtyUtils.getText(et_user_name));
			if (!notRememberPwd) {
				SPUtils.put(this.mActivity, "pwd", AtyUtils.getText(et_user_pwd));
			} else {
				SPUtils.remove(this.mActivity, "pwd");
			}
			if (user.IsPlus) {
				BusProvider.getInstance().post(new HeadVipEvent(true));
			}
			loginChat(user);
		}
	}

	private void loginChat(final UsersInfo user) {
		// Chat credentials come from SpUtils under user_chat_name and user_chat_pwd, not from the
		// login fields; when none are stored, empty strings are passed.
		String username = (String) SpUtils.getData(mActivity, "user_chat_name", "");
		String password = (String) SpUtils.getData(mActivity, "user_chat_pwd", "");
		EMClient.getInstance().login(username, password, new EMCallBack() {
			
			@Override
			public void onSuccess() {
				// Groups and conversations are loaded inside the callback itself. Only the toast,
				// the service start, the flags and finish go through runOnUiThread.
				EMClient.getInstance().groupManager().loadAllGroups();
				EMClient.getInstance().chatManager().loadAllConversations();
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						AtyUtils.showShort(mActivity, "登录成功", false);
						startService(new Intent(mActivity, MyChatService.class));
						SpUtils.putData(mActivity, "is_login", true);
						SpUtils.putData(mActivity, "is_login_chat", true);
						BusProvider.getInstance().post(new LoginEvent(1));
						// The caller gets RESULT_OK with the user under "user". The screen
						// finishes only after chat login succeeds.
						setResult(Activity.RESULT_OK, new Intent().putExtra("user", user));
						finish();
					}
				});
			}
			
			@Override
			public void onProgress(int progress, String status) {
				
			}
			
			@Override
			public void onError(int code, final String message) {
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// On chat failure the app user info is already saved, but the screen stays
						// open and only the message is shown.
						AtyUtils.showShort(mActivity, message, false);
					}
				});
			}
		});
	}

	@Override
	public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
		// Only ACTION_USER_INFOR, the result of showUser in ShareSdkUtils.thirdLogin, is handled.
		// Other actions are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					dismissLoading();
					// A null platform, a null db or an empty user id counts as failure; any
					// present user id goes on to the presenter.
					if (platform == null || platform.getDb() == null || TextUtils.isEmpty(platform.getDb().getUserId())) {
						AtyUtils.showShort(mActivity, "授权失败", false);
					} else {
						toThirdLogin(platform);
					}
				}
			});
		}
	}

	@Override
	public void onError(final Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					dismissLoading();
					// Same check as onComplete, so an error still proceeds to login when the
					// platform already holds a user id.
					if (platform == null || platform.getDb() == null || TextUtils.isEmpty(platform.getDb().getUserId())) {
						AtyUtils.showShort(mActivity, "授权失败", false);
					} else {
						toThirdLogin(platform);
					}
				}
			});
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					dismissLoading();
					AtyUtils.showShort(mActivity, "取消授权", false);
				}
			});
		}
	}

	/**
	 * 第三方登录
	 */
	private void toThirdLogin(Platform platform) {
		if (platform != null) {
			PlatformDb platDB = platform.getDb();
			String userId = platDB.getUserId();
			AtyUtils.i("第三方登录", userId);
			// The platform name picks the type: QQ gives 1, Wechat gives 2. Any other name makes
			// no presenter call.
			if (TextUtils.equals(QQ.NAME, platform.getName())) {
				mPresenter.thirdLogin(1, userId);
			} else if (TextUtils.equals(Wechat.NAME, platform.getName())) {
				mPresenter.thirdLogin(2, userId);
			}
		}
	}

	@Override
	public void thirdLoginSuccess(int type, String open_id, UsersInfo user, boolean isBindPhone) {
		// Flags are set per type. Type 3 (Alipay) sets no flag here.
		switch (type) {
		case 1:
			SpUtils.putData(mActivity, "is_login_qq", true);
			break;
		case 2:
			SpUtils.putData(mActivity, "is_login_wx", true);
			break;
		}
		// With a user and isBindPhone true, the user info is saved and the register screen opens
		// with type 3, the open id and request code 201. Otherwise loginSuccess runs, which
		// ignores a null user.
		if (user != null && isBindPhone) {
			user.saveUserInfo(this.mActivity);
			AtyUtils.showShort(mActivity, "请先绑定手机号", false);
			startActivityForResult(new Intent(mActivity, RegisterActivity.class).putExtra("open_id", open_id).putExtra("type", 3), 201);
		} else {
			loginSuccess(user);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes return phone and pwd, which are filled in and logged in at once. The
		// name is set before the password because emptying the name clears the password through
		// the watcher.
		if ((requestCode == 1 || requestCode == 201) && resultCode == Activity.RESULT_OK && data != null) {
			phone = data.getStringExtra("phone");
			pwd = data.getStringExtra("pwd");
			et_user_name.setText(phone);
			et_user_pwd.setText(pwd);
			login();
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Once a login has been tried, also by a result that just filled the fields, they are kept.
		if (phone == null) {
			initData();
		}
	}
}
