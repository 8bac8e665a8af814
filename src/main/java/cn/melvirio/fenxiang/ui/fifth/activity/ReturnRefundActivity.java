/*
 * Shows a return or refund form for one order and submits it to the server. initIntent reads the
 * order id and payable amount, and initData shows the amount, loads the refund reasons and wires
 * two checkbox-triggered popups. The popups write their choices into the shared fields refundType
 * and reasonId. onClick checks the phone number and then posts those fields with the typed
 * explanation; a successful reply closes the screen.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.bean.RefundBean;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.pop.ReturnRefundPop;
import cn.melvirio.fenxiang.pop.ReturnRefundReasonPop;
import cn.melvirio.fenxiang.utils.MyUtils;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 退换货/退款
 */
public class ReturnRefundActivity extends BaseActivity implements View.OnClickListener {

    /**
     * id is sent as the order "id" and payableAmount is only displayed. reasonId stays null until
     * the reason list arrives with at least one entry, and after that it follows the reason popup.
     */
    private String id, payableAmount, reasonId;
    /**
     * The default "1" matches the initial "仅退款" (refund only) label set in initData, so submitting
     * without opening the type popup sends type "1".
     */
    private String refundType = "1";

    private CheckBox cb_return, cb_refund_reason;
    private EditText et_reason, et_phone;
    private TextView tv_price, tv_submit;

    private ReturnRefundPop returnPop;
    private ReturnRefundReasonPop reasonPop;

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        payableAmount = intent.getStringExtra("payableAmount");
        // The screen closes only when both extras are empty; if just one is missing it stays open
        // with that field null.
        if (TextUtils.isEmpty(id) && TextUtils.isEmpty(payableAmount)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity).setTitle("退货/退款").setBackImage(R.drawable.ic_back_20dp)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_return_refund);
    }

    @Override
    public void initView() {
        cb_return = findViewById(R.id.cb_return);
        cb_refund_reason = findViewById(R.id.cb_refund_reason);
        et_reason = findViewById(R.id.et_reason);
        et_phone = findViewById(R.id.et_phone);
        tv_price = findViewById(R.id.tv_price);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tv_price.setText(SpannableStringUtils.getBuilder("退款金额")
                .append("\t￥" + AtyUtils.get2Point(payableAmount))
                .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorRedBg)).create());
        // 获取退款原因
        ZmVolley.request(new ZmStringRequest(API.Index057_GetRefundReason,
                new VolleyDatasListener<RefundBean>(
                ReturnRefundActivity.this, "退货/退款", RefundBean.class) {

            @Override
            public void onDatasResponse(List<RefundBean> datas) {
                if (datas != null && datas.size() > 0) {
                    setReasonPopData(datas);
                }
            }
        }, new VolleyErrorListener(ReturnRefundActivity.this, "退货/退款")), REQUEST_TAG);
        cb_return.setText("仅退款");
        // The popup returns the chosen label in obj[0] and a type code. Types 1 and 2 set
        // refundType to "1" or "2". Any other type changes the label but leaves refundType as it
        // was.
        returnPop = new ReturnRefundPop(mActivity, new OnCallbackListener() {

            @Override
            public void onCallback(int type, Object... obj) {
                cb_return.setText((String) obj[0]);
                switch (type) {
                    case 1:
                        refundType = "1";
                        break;
                    case 2:
                        refundType = "2";
                        break;
                }
            }
        });
        // Unchecking on dismiss lets the next tap check the box again, and that check is what
        // opens the popup.
        returnPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                cb_return.setChecked(false);
            }
        });
        cb_return.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The popup matches the checkbox width and is twice its height; a 48 px tall
                    // checkbox gives 48 * 2 + 0.5 = 96.5, cast to 96.
                    returnPop.showReturnPop(cb_return, cb_return.getWidth(),
                            (int) (cb_return.getHeight() * 2 + 0.5f));
                }
            }
        });
    }

    /**
     * Preselects the first reason so reasonId is set even if the user never opens the popup. The
     * popup callback passes the reason id in obj[0] and its display name in obj[1].
     */
    private void setReasonPopData(List<RefundBean> datas) {
        cb_refund_reason.setText(datas.get(0).Name);
        reasonId = datas.get(0).Id;
        reasonPop = new ReturnRefundReasonPop(mActivity, datas, new OnCallbackListener() {

            @Override
            public void onCallback(int type, Object... obj) {
                reasonId = (String) obj[0];
                cb_refund_reason.setText((String) obj[1]);
            }
        });
        reasonPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                cb_refund_reason.setChecked(false);
            }
        });
        cb_refund_reason.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    int width = AtyUtils.getScreenWidth(mActivity);
                    // The popup height is half the screen width, so a 1080 px wide screen gives a
                    // 540 px tall list.
                    reasonPop.showReturnReasonPop(cb_refund_reason, cb_refund_reason.getWidth(), width / 2);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // The phone is checked first for emptiness and then for mobile format. The
                // explanation text is optional and is sent even when empty.
                if (TextUtils.isEmpty(AtyUtils.getText(et_phone))) {
                    AtyUtils.showShort(mActivity, "请输入联系方式", false);
                } else if (!MyUtils.isMobile(AtyUtils.getText(et_phone))) {
                    AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
                } else {
                    // Parameters start from the user token map, so the submission carries the
                    // logged-in user's credentials along with the form fields.
                    Map<String, String> params = API.getUserTokenMap();
                    params.put("id", id);
                    params.put("type", refundType);
                    params.put("reasonId", reasonId);
                    params.put("refundExplain", AtyUtils.getText(et_reason));
                    params.put("phone", AtyUtils.getText(et_phone));
                    showLoading("正在提交...");
                    ZmVolley.request(new ZmStringRequest(API.Index058_SubmitRefund,
                            params,
                            new VolleySuccessListener(this, "提交退换申请", 3) {

                                @Override
                                public void onSuccessResponse(String result) {
                                    // The loading dialog is closed before finish() so it does not
                                    // outlive the activity; failures go to the error listener with
                                    // its retry message.
                                    dismissLoading();
                                    finish();
                                }
                            }, new VolleyErrorListener(this, "提交退换申请", "提交出错，请稍后重试！")), REQUEST_TAG);
                }
                break;
        }
    }

}
