/*
 * Shows a "set password" screen built from activity_third_party_pwd, with a back image in its
 * title bar. It keeps references to the new-password field, the invite field and the submit text
 * view found in initView, and initData does nothing further.
 */
package cn.melvirio.fenxiang.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;

public class ThirdPartyPwdActivity extends BaseActivity {

	private EditText et_new_pwd;
	private EditText et_invite;
	private TextView tv_submit;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("设置密码")
				.setBackImage(R.drawable.ic_back_20dp).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_third_party_pwd);
	}

	@Override
	public void initView() {
		et_new_pwd = findViewById(R.id.et_new_pwd);
		et_invite = findViewById(R.id.et_invite);
		tv_submit = findViewById(R.id.tv_submit);
	}

	@Override
	public void initData() {
	}

}
