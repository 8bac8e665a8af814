/*
 * Runs paid real-name verification: the user enters a name and ID number, pays for an order, and
 * is then sent to Alipay to finish a Zhima check. initData asks RealNamePresenter for the current
 * status. realNameInfoSuccess shows a result panel for 200 or 400; for 403 it shows the form and
 * loads the user and the terms text. Submitting validates the input and opens the pay-type dialog,
 * and getPayType creates the order before handing it to BasePayActivity. The pay callbacks record
 * the outcome in IsSuccess, and payFinish uses it either to request the Alipay link or to close.
 */
package cn.melvirio.fenxiang.ui.fourth.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BasePayActivity;
import cn.melvirio.fenxiang.bean.AddOrder;
import cn.melvirio.fenxiang.bean.RealNameRule;
import cn.melvirio.fenxiang.bean.UsersInfo;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.presenter.RealNamePresenter;
import cn.melvirio.fenxiang.ui.first.fragment.GoodsInfoFragment;
import cn.melvirio.fenxiang.view.RealNameView;
import cn.melvirio.fenxiang.view.UserInfoView;

import com.android.volley.VolleyError;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * @功能介绍 实名认证
 */
public class RealNameActivity extends BasePayActivity<RealNamePresenter> implements UserInfoView, RealNameView {

	private EditText et_user_name, et_user_idcard;
	private TextView tv_user_phone, tv_real_name, tv_success;

	private LinearLayout ll_real_name, ll_message;

	private ImageView iv_bg;
	/**
	 * Set by paySuccess and payFailed and read by payFinish. It defaults to false, so a finish
	 * without a success report just closes the screen.
	 */
	boolean IsSuccess;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
				.setBackImage(R.drawable.ic_back_20dp)
				.setTitle("实名认证").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		this.setContent(R.layout.activity_real_name);
	}

	@Override
	public void initView() {
		et_user_name = findViewById(R.id.et_user_name);
		et_user_idcard = findViewById(R.id.et_user_idcard);
		tv_user_phone = findViewById(R.id.tv_user_phone);
		tv_real_name = findViewById(R.id.tv_real_name);
		ll_real_name = findViewById(R.id.ll_real_name);
		ll_message = findViewById(R.id.ll_message);
		iv_bg = findViewById(R.id.iv_bg);
		tv_success = findViewById(R.id.tv_success);

	}

	@Override
	public RealNamePresenter initPresenter() {
		return new RealNamePresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		mPresenter.getRealNameInfo(mActivity);

	}

	/**
	 * Loads the terms text and shows the first rule's Contents in fl_agree; an empty list leaves
	 * the container unchanged.
	 */
	private void agreement() {
		ZmStringRequest request = new ZmStringRequest(API.Integral025_GetRealNameAuthRule,
				new VolleyDatasListener<RealNameRule>(this, "认证须知", RealNameRule.class) {
					@Override
					public void onDatasResponse(List<RealNameRule> datas) {
						if (datas != null && datas.size() > 0) {
							mFragmentManager.beginTransaction()
									.replace(R.id.fl_agree, new GoodsInfoFragment(datas.get(0).Contents)).commit();
						}
					}
				}, new VolleyErrorListener(this, "认证须知"));
		ZmVolley.request(request, REQUEST_TAG);
	}

	@Override
	public void setUserInfo(UsersInfo user) {
		if (user != null) {
			// An already verified user sees the stored name and ID. A null key listener makes both
			// fields read-only, and hiding tv_real_name removes the submit button.
			if (user.IsRealNameAuth) {
				et_user_name.setText(user.RealName);
				et_user_name.setKeyListener(null);
				et_user_idcard.setText(user.IDCardNo);
				et_user_idcard.setKeyListener(null);
				tv_real_name.setVisibility(View.GONE);
			} else {
				tv_real_name.setVisibility(View.VISIBLE);
			}
			tv_user_phone.setText(user.Phone);
			// The listener is attached even when tv_real_name is hidden, so it only takes effect
			// for unverified users.
			tv_real_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					realNameAuthOrder();
				}
			});
		}
	}

	private void realNameAuthOrder() {
		if (AtyUtils.isTextEmpty(et_user_name)) {
			AtyUtils.showShort(mActivity, et_user_name.getHint(), false);
		} else {
			String idCardNo = AtyUtils.getText(et_user_idcard);
			if (TextUtils.isEmpty(idCardNo)) {
				AtyUtils.showShort(mActivity, et_user_idcard.getHint(), false);
			} else {
				// Only the length is checked: any 18-character string passes, while 15 or 19
				// characters get the error toast.
				if (idCardNo.length() != 18) {
					AtyUtils.showShort(mActivity, "请输入正确的身份证号", false);
				} else {
					dialogPay.showPayTypeDialog(new AddOrder(1));
				}
			}
		}
	}

	@Override
	public void getPayType(int payType, AddOrder order, String paypwd) {
		// An order that already has a number is paid through BasePayActivity. Otherwise an order
		// is first created on the server with the name, ID number and pay type.
		if (order != null && !TextUtils.isEmpty(order.OrderNumber)) {
			super.getPayType(payType, order, paypwd);
		} else {
			showLoading("正在实名认证...");
			Map<String, String> map = API.getUserTokenMap();
			map.put("name", AtyUtils.getText(et_user_name));
			map.put("IDCardNo", AtyUtils.getText(et_user_idcard));
			map.put("EnumPaymentWay", payType + "");
			ZmStringRequest request = new ZmStringRequest(API.Integral003_RealNameAuthOrder, map,
					new VolleyDatasListener<AddOrder>(this, "实名认证", 3, AddOrder.class) {
						@Override
						public void onDatasResponse(List<AddOrder> datas) {
							if (datas != null && datas.size() > 0) {
								// Keeps the number for zhiMaAuthentication, then re-enters
								// getPayType with the server's order, which takes the payment
								// branch once its OrderNumber is filled.
								OrderNumber = datas.get(0).OrderNumber;
								getPayType(payType, datas.get(0), paypwd);
							}
						}
					}, new VolleyErrorListener(this, "实名认证", "实名认证失败，请稍后再试！"));
			ZmVolley.request(request, REQUEST_TAG);
		}
	}

	/**
	 * 余额支付订单
	 */
	@Override
	public void payBalance(final int payType, String billnumber, String paypwd) {
		Map<String, String> map = API.getUserTokenMap();
		map.put("orderNumber", billnumber);
		ZmStringRequest request = new ZmStringRequest(API.Integral003_AuthOrderBalancePay, map,
				new VolleySuccessListener(this, "实名认证-余额支付", 2) {
					@Override
					public void onSuccessResponse(String response) {
						payBalanceSuccess();
					}

					@Override
					public void onResponse(String response) {
						// Responses that fail API.filterJson go straight to payBalanceFailed. Only
						// passing ones reach the base handling that can call onSuccessResponse.
						if (API.filterJson(response)) {
							super.onResponse(response);
						} else {
							payBalanceFailed();
						}
					}
				}, new VolleyErrorListener(this, "实名认证-余额支付") {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors get the listener's usual handling and are also reported as a
				// failed balance payment.
				super.onErrorResponse(error);
				payBalanceFailed();
			}
		});
		ZmVolley.request(request, REQUEST_TAG);
	}

	@Override
	public void paySuccess() {
		IsSuccess = true;
		// RESULT_OK is set as soon as payment succeeds, so the caller sees success even if the
		// user later drops out of the Alipay step.
		setResult(Activity.RESULT_OK);
	}

	@Override
	public void payFailed() {
		IsSuccess = false;
	}

	@Override
	public void payFinish() {
		if (IsSuccess) {
			zhiMaAuthentication();
		} else {
			finish();
		}
	}

	@Override
	public void onDismiss(boolean isConfirm) {
	}

	/**
	 * Number of the order created in getPayType. It is sent to the Zhima endpoint and copied to
	 * ZhiMaSearchResultActivity.OrderNumber.
	 */
	private String OrderNumber;

	private void zhiMaAuthentication() {
		Map<String, String> map = API.getUserTokenMap();
		map.put("OrderNumber", OrderNumber);
		map.put("platform", "android");
		ZmStringRequest request = new ZmStringRequest(API.Integral021_ZhiMaAuthentication, map,
				new VolleyDatasListener<String>(this, "芝麻认证", String.class) {
					@Override
					public void onDatasResponse(final List<String> datas) {
						if (datas != null && datas.size() > 0) {
							// This is a static field, so the number stays reachable from
							// ZhiMaSearchResultActivity after this screen finishes.
							ZhiMaSearchResultActivity.OrderNumber = OrderNumber;
							DefaultHintDialog hintDialog = new DefaultHintDialog(mActivity);
							// The dialog is non-cancelable, so back presses and outside taps do
							// not close it.
							hintDialog.dialog.setCancelable(false);
							hintDialog.showHintDialog2("提示", "即将跳转到支付宝，进行认证是否继续？", new ConfirmHintDialogListener() {
								@Override
								public void clickConfirmButton() {
									// doVerify closes the screen once Alipay is started or the
									// download prompt is answered, so returning does not land on
									// the paid form.
									doVerify(datas.get(0));
								}
							});
						}
					}
				}, new VolleyErrorListener(this, "芝麻认证"));
		ZmVolley.request(request, REQUEST_TAG);
	}

	private void doVerify(String url) {
		//如果已安装支付宝，则跳入第三方验证支付宝
		if (hasApplication()) {
			Intent action = new Intent(Intent.ACTION_VIEW);
			// The verification URL returned by the server is URL-encoded into the url parameter of
			// the Alipay launch link.
			action.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url)));
			startActivity(action);
			finish();
		} else {
			//如果未安装支付宝，则提示下载
			new AlertDialog.Builder(this).setMessage("是否下载并安装支付宝完成认证?")
					.setPositiveButton("好的", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent action = new Intent(Intent.ACTION_VIEW);
							action.setData(Uri.parse("https://m.alipay.com"));
							startActivity(action);
						}
					})
					.setNegativeButton("算了", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							finish();
						}
					}).show();
		}
	}


	/**
	 * 是否已安装支付宝
	 */
	private boolean hasApplication() {
		PackageManager manager = getPackageManager();
		Intent action = new Intent(Intent.ACTION_VIEW);
		action.setData(Uri.parse("alipays://"));
		// Returns true when any installed activity handles the alipays scheme; GET_RESOLVED_FILTER
		// only adds filter details to each result and does not change the count.
		List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
		return list != null && list.size() > 0;
	}

	@Override
	public void realNameInfoSuccess(int code, String message) {
		// A 403 keeps the form visible and loads its data. Codes other than 200, 400 and 403 leave
		// the screen as it is.
		if (code == 200) {
			ll_message.setVisibility(View.VISIBLE);
			ll_real_name.setVisibility(View.GONE);
			iv_bg.setImageResource(R.drawable.zhima_success);
			tv_success.setText("认证成功");
		} else if (code == 400) {
			ll_message.setVisibility(View.VISIBLE);
			ll_real_name.setVisibility(View.GONE);
			iv_bg.setImageResource(R.drawable.zhima_fail);
			tv_success.setText("认证失败");
		} else if (code == 403) {
			ll_real_name.setVisibility(View.VISIBLE);
			ll_message.setVisibility(View.GONE);
			// Loading the user lets setUserInfo lock the fields for an already verified user and
			// attach the submit listener.
			mPresenter.getUserInfo(mActivity);
			agreement();
		}
	}

	@Override
	public void realNameInfoError() {
		AtyUtils.showShort(mActivity, "查询认证结果失败，请稍后重试！", false);
		// Without a status no panel is shown, so the screen closes after the toast.
		finish();
	}
}
