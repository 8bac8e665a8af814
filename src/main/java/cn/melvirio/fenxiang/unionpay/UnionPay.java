/*
 * Runs a UnionPay payment from an Activity. getPayTn downloads a transaction number on a
 * background thread and posts it to a Handler bound to this object. handleMessage then closes the
 * loading dialog and either shows a toast, when the number is empty, or starts payment through
 * doStartUnionPayPlugin. That method uses the installed plugin or the embedded PayActivity,
 * depending on isPayByApk, so set that flag before the number arrives. The result Intent must be
 * passed to parseUnionPayResult, which maps pay_result to the listener callbacks. One
 * ProgressDialog field is shared across these steps.
 */
package cn.melvirio.fenxiang.unionpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UnionPay implements Handler.Callback {

	/*****************************************************************
	 * mMode参数解释: 00 - 启动银联正式环境
	 * 01 - 连接银联测试环境
	 *****************************************************************/
	public static final String mMode = "01";

	private boolean isPayByApk;// 支付方式，true表示通过apk控件支付，false表示通过jar支付
	private Activity activity;
	private Handler mHandler = null;
	private ProgressDialog mLoading = null;

	public UnionPay(Activity activity) {
		this.activity = activity;
		// The Handler binds to the Looper of the constructing thread, so construct this on a
		// thread with a Looper (normally the UI thread) for handleMessage to run there.
		mHandler = new Handler(this);
	}

	public void setPayByApk(boolean isPayByApk) {
		this.isPayByApk = isPayByApk;
	}

	private OnUnionPayResultListener onUnionPayResultListener;

	public void setOnUnionPayResultListener(
			OnUnionPayResultListener onUnionPayResultListener) {
		this.onUnionPayResultListener = onUnionPayResultListener;
	}

	public void getPayTn(final String url) {
		showLoading("正在获取交易流水号中,请稍候...");
		new Thread(new Runnable() {
			public void run() {
				String tn = null;
				InputStream is = null;
				try {
					URL myURL = new URL(url);
					URLConnection ucon = myURL.openConnection();
					// Only the connect timeout is set, at two minutes; reading the body has no
					// limit here.
					ucon.setConnectTimeout(120000);
					is = ucon.getInputStream();
					int i = -1;
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Reads one byte at a time until end of stream, so the whole response body
					// becomes the transaction number.
					while ((i = is.read()) != -1) {
						baos.write(i);
					}

					tn = baos.toString();
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (is != null) is.close();
					} catch (Exception e) {
					}
					// Sending from finally guarantees the handler always gets a message; after any
					// exception tn is still null, which handleMessage treats as failure.
					Message msg = mHandler.obtainMessage(SDK_TN_FLAG);
					msg.obj = tn;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == SDK_TN_FLAG) {
			dismissLoading();
			String tn = (String) msg.obj;
			if (TextUtils.isEmpty(tn)) {
				Toast.makeText(activity, "获取交易流水号失败，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			} else {
				showLoading("正在支付，请稍后...");
				doStartUnionPayPlugin(tn, mMode);
			}
		}
		return false;
	}

	/**
	 *【银联支付】
	 */
	private static final int SDK_TN_FLAG = 101;
	public static final String LOG_TAG = "UnionPay";

	public static final String TN_URL_01 = "http://101.231.204.84:8091/sim/getacptn";

	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;
	
	public static final String TN_URL_00 = "";

	public void doStartUnionPayPlugin(String tn, String serverMode) {

		if (isPayByApk) {
			int ret = UPPayAssistEx.startPay(activity, null, null, tn,
					serverMode);
			// Only these two codes lead to the install prompt; every code, including these, is
			// logged below.
			if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
				Log.e("UnionPay", " plugin not found or need upgrade!!!");

				// 插件未安装或者需要升级提示
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("提示");
				builder.setMessage("完成支付需要安装银联支付控件，是否安装？");

				// The button labelled 确定 installs the plugin and leaves the loading dialog up,
				// while 取消 also dismisses it.
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						UPPayAssistEx.installUPPayPlugin(activity);
						dialog.dismiss();
					}
				});

				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dismissLoading();
					}
				});
				builder.create().show();
			}
			Log.e("UnionPay", "" + ret);
		} else {
			UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null,
					null, tn, serverMode);
		}
	}

	/**
	 * Dismisses the loading dialog first, even when data is null.
	 */
	public void parseUnionPayResult(Intent data) {
		// 支付控件返回字符串:success、fail、cancel
		// 分别代表支付成功，支付失败，支付取消
		dismissLoading();
		
		if (data != null) {
			String msg = "";
			String str = data.getExtras().getString("pay_result");

			if (TextUtils.equals(str, "success")) {
				msg = "支付成功！";
				if (onUnionPayResultListener != null) {
					onUnionPayResultListener.payUnionSuccess();
				}
			} else if (TextUtils.equals(str, "fail")) {
				msg = "支付失败！";
				if (onUnionPayResultListener != null) {
					onUnionPayResultListener.payUnionFailed();
				}
			} else if (TextUtils.equals(str, "cancel")) {
				msg = "取消支付!";
				if (onUnionPayResultListener != null) {
					onUnionPayResultListener.payUnionCancel();
				}
			}

			// Any pay_result other than the three known strings leaves msg empty, so no toast
			// appears and no callback runs.
			if (!TextUtils.isEmpty(msg)) {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private boolean verify(String msg, String sign64, String mode) {
		// 此处的verify，商户需送去商户后台做验签
		return true;
	}

	/************************* 加载框相关代码 *****************************/

	public void showLoading(CharSequence message) {
		// The message is only set when the dialog is created, so a new message shows only after
		// dismissLoading has cleared the field.
		if (mLoading == null) {
			mLoading = new ProgressDialog(activity);
			mLoading.setCanceledOnTouchOutside(false);// 点击外部不消失
			mLoading.setMessage(message);
		}
		if (!mLoading.isShowing()) {
			mLoading.show();
		}
	}

	public void dismissLoading() {
		if (mLoading != null && mLoading.isShowing()) {
			mLoading.dismiss();
			// Clearing the field makes the next showLoading build a fresh dialog; this is why the
			// payment message at step 95 replaces the earlier one, since step 89 dismisses first.
			mLoading = null;
		}
	}
	
	public static interface OnUnionPayResultListener {
		/**
		 * 支付成功
		 */
		void payUnionSuccess();

		/**
		 * 支付失败
		 */
		void payUnionFailed();

		/**
		 * 支付取消
		 */
		void payUnionCancel();
	}
}
