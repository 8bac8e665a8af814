/*
 * Wraps the Alipay SDK's PayTask and AuthTask for one Activity. payV2 joins the order fields into
 * a key=value string for PayTask.payV2, and authV2 builds an auth string stamped with the current
 * time. Both results come back to anonymous listeners that treat resultStatus "9000" as success
 * and anything else as failure. Each result is then forwarded to whichever listener is set at that
 * moment; with none set it is dropped.
 */
package cn.melvirio.fenxiang.alipay2;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝V2：支付、授权登录
 */
public class AliPayV2 {

	private Activity activity;

	public AliPayV2(Activity activity) {
		this.activity = activity;
	}

	private OnAliPayV2ResultListener onAliPayV2ResultListener;

	public void setOnAliPayV2ResultListener(OnAliPayV2ResultListener onAliPayV2ResultListener) {
		this.onAliPayV2ResultListener = onAliPayV2ResultListener;
	}

	public interface OnAliPayV2ResultListener {
		void aliPayV2Success();

		void aliPayV2Failed();
	}

	private OnAliAuthV2ResultListener onAliAuthV2ResultListener;

	public void setOnAliAuthV2ResultListener(OnAliAuthV2ResultListener onAliAuthV2ResultListener) {
		this.onAliAuthV2ResultListener = onAliAuthV2ResultListener;
	}

	public interface OnAliAuthV2ResultListener {
		void aliAuthV2Success(String alipayOpenId);

		void aliAuthV2Failed();
	}

	/**
	 * 【支付宝支付】结果在主线程回调，9000为支付成功，其余（6001用户取消等）为失败
	 * 
	 * @param totalAmount
	 *            金额，单位元，两位小数
	 * @param subject
	 *            标题
	 * @param body
	 *            描述
	 * @param outTradeNo
	 *            订单号
	 * @param notifyUrl
	 *            服务器回调地址
	 * @param passbackParams
	 *            回传参数
	 */
	public void payV2(String totalAmount, String subject, String body, String outTradeNo, String notifyUrl, String passbackParams) {
		// Values are concatenated as given; for example, outTradeNo "A1" and totalAmount "0.01"
		// begin the string with "out_trade_no=A1&total_amount=0.01&subject=".
		String orderInfo = "out_trade_no=" + outTradeNo + "&total_amount=" + totalAmount + "&subject=" + subject
				+ "&body=" + body + "&notify_url=" + notifyUrl + "&passback_params=" + passbackParams;
		new PayTask(activity).payV2(orderInfo, new PayTask.OnResultListener() {

			@Override
			public void onResult(Map<String, String> result) {
				// The listener field is read when the result arrives, not when payV2 is called, so
				// it can be set or swapped in between.
				if (onAliPayV2ResultListener != null) {
					if (TextUtils.equals(result.get("resultStatus"), "9000")) {
						onAliPayV2ResultListener.aliPayV2Success();
					} else {
						onAliPayV2ResultListener.aliPayV2Failed();
					}
				}
			}
		});
	}

	/**
	 * 【支付宝授权登录】结果稍后在主线程回调，监听可在调用之后设置
	 */
	public void authV2() {
		// target_id takes the millisecond clock, so two auth calls carry different values.
		String authInfo = "apiname=com.alipay.account.auth&target_id=" + System.currentTimeMillis();
		new AuthTask(activity).authV2(authInfo, new PayTask.OnResultListener() {

			@Override
			public void onResult(Map<String, String> result) {
				if (onAliAuthV2ResultListener != null) {
					String userId = result.get("user_id");
					// Success needs both the 9000 status and a non-empty user_id, so a 9000 result
					// without user_id is reported as failure.
					if (TextUtils.equals(result.get("resultStatus"), "9000") && !TextUtils.isEmpty(userId)) {
						onAliAuthV2ResultListener.aliAuthV2Success(userId);
					} else {
						onAliAuthV2ResultListener.aliAuthV2Failed();
					}
				}
			}
		});
	}
}
