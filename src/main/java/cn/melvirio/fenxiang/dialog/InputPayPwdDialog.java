/*
 * Asks for a six-digit pay password in a bottom dialog built on BaseDialog and checks it with the
 * server as soon as the sixth digit is typed. initDialog wires the field to this TextWatcher and
 * the cancel view to onClick. afterTextChanged then sends the password, with the user's token map,
 * to Index046_VerifyPayPassword. On success the dialog closes first and only then reports to the
 * listener passed to the constructor.
 */
package cn.melvirio.fenxiang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.Map;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.net.API;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 输入支付密码: once six digits are typed and the server accepts them, the dialog closes and reports
 * onCallback(0, password); a refused password shows the server's message and clears the field.
 */
public class InputPayPwdDialog extends BaseDialog implements TextWatcher {

	private EditText et_pay_pwd;

	public InputPayPwdDialog(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_input_pay_pwd, null);
		et_pay_pwd = view.findViewById(R.id.et_pay_pwd);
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
			// Final so the success callback, which runs later, can hand this same text to the
			// listener.
			final String password = s.toString();
			Map<String, String> map = API.getUserTokenMap();
			map.put("paypassword", password);
			ZmVolley.request(new ZmStringRequest(API.Index046_VerifyPayPassword, map, new VolleySuccessListener(null, "验证支付密码", 2) {
				@Override
				public void onResponse(String json) {
					super.onResponse(json);
					if (!JsonUtils.filterJson(json)) {
						// Clearing the field calls afterTextChanged again with a length of 0,
						// which sends nothing. The user can retype, and a new sixth digit sends a
						// new check.
						et_pay_pwd.setText("");
					}
				}

				@Override
				public void onSuccessResponse(String response) {
					dismissDialog();
					// The listener may be null; the dialog still closes, and the verified password
					// is just not passed on.
					if (onCallbackListener != null) {
						onCallbackListener.onCallback(0, password);
					}
				}
			}, new VolleyErrorListener(null, "验证支付密码", "验证失败，请稍后重试！")));
		}
	}
}
