package cn.melvirio.fenxiang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.fenxiang.R;

/**
 * 输入支付密码: once six digits are typed, the dialog closes and reports onCallback(0, password).
 */
public class InputPayPwdDialog extends BaseDialog implements TextWatcher {

	private EditText et_pay_pwd;

	public InputPayPwdDialog(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_input_pay_pwd, null);
		et_pay_pwd = (EditText) view.findViewById(R.id.et_pay_pwd);
		et_pay_pwd.addTextChangedListener(this);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		Dialog dialog = initBottomInputMethodDialog(view, context);
		// The keyboard opens with the dialog, so the password can be typed at once.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		return dialog;
	}

	public void showInputPayPwdDialog() {
		showDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			dismissDialog();
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The field takes at most six digits, so this runs once per completed password.
		if (s.length() == 6) {
			dismissDialog();
			if (onCallbackListener != null) {
				onCallbackListener.onCallback(0, s.toString());
			}
		}
	}
}
