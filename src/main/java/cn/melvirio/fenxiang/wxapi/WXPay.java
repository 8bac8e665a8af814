/*
 * Wraps WXPayAPI: pay starts one WXPayAPI request and turns its two callbacks into the listener's
 * five outcomes. An empty prepay id means order creation failed; otherwise it succeeded. A
 * response code of ERR_OK means paid, ERR_USER_CANCEL means cancelled, and anything else means
 * failed. The listener field is read only when a callback runs, so it may be set after pay is
 * called; while it is null, results are dropped.
 */
package cn.melvirio.fenxiang.wxapi;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.WXPayAPI;

/**
 * 微信支付：先生成预支付订单，再调起支付
 */
public class WXPay {

	private Activity activity;

	public WXPay(Activity activity) {
		this.activity = activity;
	}

	private OnWxPayResultListener onWxPayResultListener;

	public void setOnWxPayResultListener(OnWxPayResultListener onWxPayResultListener) {
		this.onWxPayResultListener = onWxPayResultListener;
	}

	public interface OnWxPayResultListener {
		// 生成预支付订单成功
		void initWxOrderSuccess();

		// 生成预支付订单失败
		void initWxOrderFailed();

		void payWxSuccess();

		void payWxFailed();

		void payWxCancel();
	}

	/**
	 * 【微信支付】结果在主线程回调
	 * 
	 * @param body
	 *            商品描述
	 * @param totalFee
	 *            金额，单位分
	 * @param outTradeNo
	 *            订单号
	 * @param notifyUrl
	 *            服务器回调地址
	 * @param attach
	 *            附加数据
	 */
	public void pay(String body, String totalFee, String outTradeNo, String notifyUrl, String attach) {
		// A new WXPayAPI is made on every call, built on the activity given to the constructor.
		new WXPayAPI(activity).pay(body, totalFee, outTradeNo, notifyUrl, attach, new WXPayAPI.OnPayListener() {

			@Override
			public void onPrepay(String prepayId) {
				if (onWxPayResultListener != null) {
					if (TextUtils.isEmpty(prepayId)) {
						onWxPayResultListener.initWxOrderFailed();
					} else {
						onWxPayResultListener.initWxOrderSuccess();
					}
				}
			}

			@Override
			public void onResp(int errCode) {
				if (onWxPayResultListener != null) {
					switch (errCode) {
					case WXPayAPI.ERR_OK:
						onWxPayResultListener.payWxSuccess();
						break;
					case WXPayAPI.ERR_USER_CANCEL:
						onWxPayResultListener.payWxCancel();
						break;
					// Any code other than success or user cancel, including unknown ones, counts
					// as a failure.
					default:
						onWxPayResultListener.payWxFailed();
						break;
					}
				}
			}
		});
	}
}
