/*
 * Shows a centered dialog for confirming a points transfer or demand on one record, lets the user
 * pick an amount no larger than the record's points, and passes the choice back through the
 * callback given to the constructor. initDialog builds the views and hooks up the buttons and the
 * amount field, and showAddTransferDialog fills them from a record. afterTextChanged keeps the
 * amount in range. onClick runs the confirm path: an amount check, then a check of the stored pay
 * password, then a pay-password dialog whose callback reports the row position, record, amount and
 * remark.
 */
package cn.melvirio.fenxiang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.TransferRecordList;
import cn.melvirio.fenxiang.constant.Constant;
import cn.melvirio.fenxiang.ui.fifth.activity.PayPwd1Activity;

/**
 * 添加转让/需求
 */
public class AddTransferDialog extends BaseDialog implements TextWatcher {

	private TextView tv_transfer_type;

	private EditText et_count;
	private TextView tv_count;
	private EditText et_remark;
	private TextView tv_remark;
	private TextView tv_dialog_cancel;
	private TextView tv_dialog_confirm;

	public AddTransferDialog(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_add_transfer, null);
		tv_transfer_type = view.findViewById(R.id.tv_transfer_type);
		et_count = view.findViewById(R.id.et_count);
		tv_count = view.findViewById(R.id.tv_count);
		et_remark = view.findViewById(R.id.et_remark);
		tv_remark = view.findViewById(R.id.tv_remark);
		tv_dialog_cancel = view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_confirm = view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_confirm.setOnClickListener(this);
		// The watcher on the amount field keeps count in step with what is typed; the remark field
		// has no watcher and is read only when the callback fires.
		et_count.addTextChangedListener(this);
		return initCenterToastDialog(view, context);
	}

	private int position;
	private TransferRecordList item;
	/**
	 * max is the record's points and caps count; count is the amount that confirm sends.
	 */
	private int max;
	private int count;

	public void showAddTransferDialog(int position, TransferRecordList item) {
		this.position = position;
		this.item = item;
		if (item != null) {
			// A type of 1 shows as 需求 and any other value as 转让; the remark text below reuses this
			// label.
			tv_transfer_type.setText(item.EnumTransferType == 1 ? "需求" : "转让");
			tv_remark.setText("重要提示：请确保已与对方沟通，对方如果接受您的" + AtyUtils.getText(tv_transfer_type) + "后，"
					+ AtyUtils.getText(tv_transfer_type) + "将不能撤销，并且双方必须两小时内在转让记录中点击再次确认，完成转让，否则有可能对您的信用产生极大影响");
			max = item.Integral;
			et_count.setHint(max + "");
			tv_count.setText(max + "");
			// Presetting count to max means that confirming with an empty field sends the full
			// amount, e.g. 50 for a record with 50 points. When item is null, these fields keep
			// the values from the last call.
			count = max;
		}
		showDialog();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		count = TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s.toString());
		if (count > max) {
			// Replacing the text runs this method again with the capped value, so count ends equal
			// to max: with max 50, typing 80 leaves "50" in the field and count at 50. An empty
			// field gives 0, which confirm rejects.
			et_count.setText(max + "");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_cancel:
			dismissDialog();
			break;
		case R.id.tv_dialog_confirm:
			if (count == 0) {
				AtyUtils.showShort(context, "请填写享豆数量", false);
			} else {
				// The stored pay password only decides which dialog comes next; it is not compared
				// with anything here.
				String PayPwd = (String) SpUtils.getData(context, Constant.USER_PAY_PWD, "");
				if (TextUtils.isEmpty(PayPwd)) {// 支付密码为空
					new DefaultHintDialog(context).showHintDialog2("还没有设置支付密码，立即设置？", new ConfirmHintDialogListener() {

						@Override
						public void clickConfirmButton() {
							context.startActivity(new Intent(context, PayPwd1Activity.class));
						}
					});
				} else {
					new InputPayPwdDialog(context, new OnCallbackListener() {

						@Override
						public void onCallback(int tag, Object... obj) {
							// The forwarded tag is the row position given to showAddTransferDialog,
							// not the tag InputPayPwdDialog reports.
							if (onCallbackListener != null) {
								onCallbackListener.onCallback(position, item, count, AtyUtils.getText(et_remark));
							}
							dismissDialog();
						}
					}).showInputPayPwdDialog();
				}
			}
			break;
		}
	}
}
