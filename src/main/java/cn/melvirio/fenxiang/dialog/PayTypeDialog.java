/*
 * Bottom sheet where the user picks a payment method for an order and confirms it. The checked
 * radio button sets a numeric payType, and the confirm text runs the checks for that type before
 * calling OnPayTypeListener.getPayType with the order. For the balance type it also passes a
 * password typed into InputPayPwdDialog. isConfirm is set just before each confirmed dismissal and
 * reported by the dismiss listener, so the caller can tell a confirmed close from any other.
 */
package cn.melvirio.fenxiang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.AddOrder;
import cn.melvirio.fenxiang.ui.fifth.activity.PayPwd1Activity;
import cn.melvirio.fenxiang.ui.second.activity.ChangeBandCardActivity;

public class PayTypeDialog extends BaseDialog implements CompoundButton.OnCheckedChangeListener {

	private TextView tv_pay;
	private ImageView iv_close;
	private RadioButton btn_bank_card;
	private TextView tv_bank_card;
	private RadioButton btn_wx;
	private RadioButton btn_wallet;
	private RadioButton btn_ali;
	private TextView tv_pay_type;

	/**
	 * 0 until a button is checked; btn_wallet gives 1, btn_wx 2, btn_ali 3 and btn_bank_card 4. It
	 * is not reset when the dialog is shown again.
	 */
	private int payType;
	private double balance;// 账户余额
	private AddOrder order;// 订单

	private String BankCardNo;
	private boolean isConfirm;

	private String paypwd;// 支付密码

	public PayTypeDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View contentView = View.inflate(context, R.layout.dialog_pay_type, null);
		tv_pay = contentView.findViewById(R.id.tv_pay);
		iv_close = contentView.findViewById(R.id.iv_close);
		btn_bank_card = contentView.findViewById(R.id.btn_bank_card);
		tv_bank_card = contentView.findViewById(R.id.tv_bank_card);
		btn_wx = contentView.findViewById(R.id.btn_wx);
		btn_wallet = contentView.findViewById(R.id.btn_wallet);
		btn_ali = contentView.findViewById(R.id.btn_ali);
		tv_pay_type = contentView.findViewById(R.id.tv_pay_type);

		iv_close.setOnClickListener(this);
		tv_bank_card.setOnClickListener(this);
		tv_pay_type.setOnClickListener(this);

		btn_bank_card.setOnCheckedChangeListener(this);
		btn_wx.setOnCheckedChangeListener(this);
		btn_wallet.setOnCheckedChangeListener(this);
		btn_ali.setOnCheckedChangeListener(this);

		dialog = initBottomInputMethodDialog(contentView, context);
		// Runs on every dismissal, including iv_close, so onDismiss(false) marks a close without
		// confirmation.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {// 隐藏窗口时回调
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) {
					listener.onDismiss(isConfirm);
				}
			}
		});
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_close:
				dismissDialog();
				break;
			case R.id.tv_bank_card:
				context.startActivity(new Intent(context, ChangeBandCardActivity.class));
				break;
			case R.id.tv_pay_type:
				{
					if (payType == 0) {
						AtyUtils.showShort(context, "请选择支付方式", false);
					} else if (payType == 1) {// 余额支付
						// Example: PayAmount 120.0 against balance 100.0 stops here, while a null
						// order skips the check.
						if (order != null && order.PayAmount > balance) {
							AtyUtils.showShort(context, "余额不足，请充值", false);
							return;
						}

						// An empty stored value under user_pay_pwd means no password is set. The
						// hint dialog then offers PayPwd1Activity and this dialog stays open.
						String PayPwd = (String) SpUtils.getData(context, "user_pay_pwd", "");
						if (TextUtils.isEmpty(PayPwd)) {
							new DefaultHintDialog(context).showHintDialog2("还没有设置支付密码，立即设置？",
									new ConfirmHintDialogListener() {
										@Override
										public void clickConfirmButton() {
											context.startActivity(new Intent(context, PayPwd1Activity.class));
										}
									});
							return;
						}

						new InputPayPwdDialog(context, new OnCallbackListener() {
							@Override
							public void onCallback(int type, Object... obj) {
								// The entered password arrives as the first callback argument.
								paypwd = (String) obj[0];
								if (listener != null) {
									listener.getPayType(payType, order, paypwd);
									// isConfirm must be true before dismissDialog, since the
									// dismiss listener reads it.
									isConfirm = true;
									dismissDialog();
								}
							}
						}).showInputPayPwdDialog();

					} else if (payType == 4) {
						if (TextUtils.isEmpty(BankCardNo)) {
							AtyUtils.showShort(context, "请先添加银行卡", false);
							return;
						}
						// With no listener the dialog stays open and nothing is confirmed.
						if (listener != null) {
							listener.getPayType(payType, order, paypwd);
							isConfirm = true;
							dismissDialog();
						}
					} else {
						if (listener != null) {
							listener.getPayType(payType, order, paypwd);
							isConfirm = true;
							dismissDialog();
						}
					}
				}
				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button is acted on; unchecking events are ignored.
		if (isChecked) {
			switch (buttonView.getId()) {
				case R.id.btn_bank_card:
					payType = 4;
					break;
				case R.id.btn_wx:
					payType = 2;
					break;
				case R.id.btn_wallet:
					payType = 1;
					break;
				case R.id.btn_ali:
					payType = 3;
					break;
			}
		}
	}

	private OnPayTypeListener listener;

	public void setOnPayTypeListener(OnPayTypeListener listener) {
		this.listener = listener;
	}

	public void setBalance(double balance, String BankCardNo) {
		this.balance = balance;
		this.BankCardNo = BankCardNo;

		// The card number is kept even before the view exists; the button text is updated only
		// once initDialog has created it.
		if (btn_bank_card != null) {
			btn_bank_card.setText(BankCardNo);
		}

	}

	public void showPayTypeDialog(AddOrder order) {
		this.order = order;
		// Each show starts unconfirmed; the order is replaced but the chosen payType is kept.
		isConfirm = false;
		showDialog();
	}

	public interface OnPayTypeListener {
		public void getPayType(int payType, AddOrder order, String paypwd);

		// 隐藏选择支付方式窗口
		public void onDismiss(boolean isConfirm);
	}

}
