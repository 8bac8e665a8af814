/*
 * Dialog for editing a cart item's quantity, built with centre gravity. showShoppingCarCountDialog
 * records the starting amount and fills the field. The plus and minus buttons and typing all
 * change the quantity, and a text watcher keeps the count field in step with the EditText. Confirm
 * re-reads the text, rejects empty or non-positive values, and reports the old and new amounts to
 * the listener before closing.
 */
package cn.melvirio.fenxiang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;

public class ShoppingCarCountDialog extends BaseDialog {

	private EditText et_dialog_car_count;
	private ImageView iv_dialog_car_jian;
	private ImageView iv_dialog_car_jia;
	private TextView tv_dialog_car_cancel;
	private TextView tv_dialog_car_confirm;

	public ShoppingCarCountDialog(Context context) {
		super(context);
	}

	/**
	 * Quantity at the moment the dialog was shown, reported unchanged on confirm so the caller can
	 * compare.
	 */
	private int count_old;
	/**
	 * Current quantity, kept in step with the text field by the watcher.
	 */
	private int count = 1;
	private OnShoppingCarCountListener listener;

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_shopping_car_count, null);
		et_dialog_car_count = view.findViewById(R.id.et_dialog_car_count);
		et_dialog_car_count.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					ShoppingCarCountDialog.this.count = Integer.parseInt(s.toString());
				} else {
					et_dialog_car_count.setText("1");
					et_dialog_car_count.setSelection(et_dialog_car_count.getText().length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		iv_dialog_car_jian = view.findViewById(R.id.iv_dialog_car_jian);
		iv_dialog_car_jian.setOnClickListener(this);
		iv_dialog_car_jia = view.findViewById(R.id.iv_dialog_car_jia);
		iv_dialog_car_jia.setOnClickListener(this);
		tv_dialog_car_cancel = view.findViewById(R.id.tv_dialog_car_cancel);
		tv_dialog_car_cancel.setOnClickListener(this);
		tv_dialog_car_confirm = view.findViewById(R.id.tv_dialog_car_confirm);
		tv_dialog_car_confirm.setOnClickListener(this);

		return initMatchWrapDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_dialog_car_jia:
				// For example, shown with 3, two taps give 5. setText also reruns the watcher,
				// which parses the same value.
				count++;
				et_dialog_car_count.setText(count+"");
				et_dialog_car_count.setSelection(et_dialog_car_count.getText().length());
				break;
			case R.id.iv_dialog_car_jian:
				// The buttons keep a minimum of 1. Typing 0 is still possible, and from there only
				// plus or a new entry changes the value.
				if (count<=1){
					AtyUtils.showShort(context, "受不了了，宝贝不能在减少了哦！", true);
					return;
				}
				count--;
				et_dialog_car_count.setText(count+"");
				et_dialog_car_count.setSelection(et_dialog_car_count.getText().length());
				break;

			case R.id.tv_dialog_car_cancel:
				dismissDialog();
				break;
			case R.id.tv_dialog_car_confirm:
				if (AtyUtils.isTextEmpty(et_dialog_car_count)){
					AtyUtils.showShort(context, "受不了了，宝贝不能在减少了哦！", true);
					return;
				}
				// The text is re-read rather than the count field, so a 0 typed by hand is
				// rejected here.
				int num = Integer.parseInt(AtyUtils.getText(et_dialog_car_count));
				if (num<=0){
					AtyUtils.showShort(context, "受不了了，宝贝不能在减少了哦！", true);
					return;
				}
				count = num;
				if (listener != null) {
					// With the example above, the listener receives (3, 5).
					listener.getShoppingCarCount(count_old, count);
				}
				dismissDialog();
				break;
		}
	}

	/**
	 * Needs the views made by initDialog, since it writes to the EditText directly.
	 */
	public void showShoppingCarCountDialog(int count, OnShoppingCarCountListener listener) {
		this.count_old = count;
		this.count = count;
		this.listener = listener;
		et_dialog_car_count.setText("" + count);
		et_dialog_car_count.setSelection(et_dialog_car_count.getText().length());
		showDialog();
	}

	/**
	 * Sets only the listener. count_old keeps its last value, which is 0 if the dialog was never
	 * opened through showShoppingCarCountDialog.
	 */
	public void setOnShoppingCarCountListener(OnShoppingCarCountListener listener) {
		this.listener = listener;
	}

	public interface OnShoppingCarCountListener {
		void getShoppingCarCount(int old_count, int new_count);
	}
}
