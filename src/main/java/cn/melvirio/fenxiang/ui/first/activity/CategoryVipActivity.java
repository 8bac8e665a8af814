/*
 * Loads the VIP membership price, status and rules, then lets the user buy membership through the
 * pay dialog inherited from BasePayActivity. initData fills the price, the button label, the
 * isCanBuy flag and a rule fragment from the first OpenVipRule returned. Clicking the button opens
 * the pay-type dialog with a price-only AddOrder. getPayType first has the server create a
 * numbered order, then passes it to the base class. The base class's pay callbacks update the
 * label, set the result or close the screen, and payBalance runs the balance-payment request.
 */
package cn.melvirio.fenxiang.ui.first.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BasePayActivity;
import cn.melvirio.fenxiang.bean.AddOrder;
import cn.melvirio.fenxiang.bean.OpenVipRule;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.fragment.GoodsInfoFragment;

import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class CategoryVipActivity extends BasePayActivity implements View.OnClickListener {

    /**
     * Set only by the rule response; onClick unboxes it to build the AddOrder, so it must be
     * filled before the button is used.
     */
    private Double Price;

    private TextView tv_year;
    private TextView tv_open_vip;
    /**
     * Starts false, so a click before the rule response arrives shows the not-purchasable toast.
     */
    private boolean isCanBuy;
    private ImageView iv_back;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.category_vip);
    }

    @Override
    public void initView() {
        tv_open_vip = findViewById(R.id.tv_open_vip);
        tv_year = findViewById(R.id.tv_year);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_open_vip.setOnClickListener(this);
    }

    @Override
    public void initData() {
        ZmStringRequest request = new ZmStringRequest(API.Index023_GetVipPriceAndRule, API.getUserTokenMap(),
                new VolleyDatasListener<OpenVipRule>(this, "查询会员价格和规则", OpenVipRule.class) {
                    @Override
                    public void onDatasResponse(List<OpenVipRule> datas) {
                        // Only the first element is used; an empty or null list leaves the labels,
                        // Price and isCanBuy untouched.
                        if (datas != null && datas.size() > 0) {
                            OpenVipRule data = datas.get(0);
                            Price = Double.valueOf(data.Price);
                            tv_year.setText(AtyUtils.get2Point(data.Price));
                            tv_open_vip.setText(data.PlusStatus);
                            isCanBuy = data.IsCanBuy;
                            // replace rather than add, so a repeated load swaps the rule fragment
                            // in fl_open_vip_rule instead of stacking a second one.
                            mFragmentManager.beginTransaction().replace(R.id.fl_open_vip_rule, new GoodsInfoFragment(data.Rule)).commit();
                        }
                    }
                }, new VolleyErrorListener(this, "查询会员价格和规则"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_open_vip:
                if (isCanBuy) {
                    // The button text comes from PlusStatus, or from paySuccess, and doubles as
                    // state. Only the exact fixed label opens the dialog, so any other status does
                    // nothing on click.
                    if (AtyUtils.getText(tv_open_vip).equals("未开通")) {
                        dialogPay.showPayTypeDialog(new AddOrder(Price.doubleValue()));
                    }
                } else {
                    AtyUtils.showShort(mActivity, "暂时不可购买", false);
                }
                break;
        }
    }
    @Override
    public void getPayType(int payType, AddOrder order, String paypwd) {
        // There are two phases. The dialog returns the AddOrder built in onClick, which has no
        // OrderNumber, so the server is asked to create the order. Its reply re-enters here with a
        // numbered order and takes the else branch to the base payment flow.
        if (order == null || TextUtils.isEmpty(order.OrderNumber)) {
            showLoading("正在开通会员...");
            Map<String, String> params = API.getUserTokenMap();
            // The amount sent is the two-decimal text shown in tv_year, not the Price field. The
            // key name is kept as the server expects it.
            params.put("PaymentAmoun", AtyUtils.getText(tv_year));
            params.put("EnumPaymentWay", payType + "");
            ZmStringRequest request = new ZmStringRequest(API.Index023_AddPayOrderInfo, params,
                    new VolleyDatasListener<AddOrder>(this, "开通会员", 3, AddOrder.class) {
                        @Override
                        public void onDatasResponse(List<AddOrder> datas) {
                            if (datas != null && datas.size() > 0) {
                                getPayType(payType, datas.get(0), paypwd);
                            }
                        }
                    }, new VolleyErrorListener(this, "开通会员", "开通会员失败，请稍后再试！"));
            ZmVolley.request(request, REQUEST_TAG);
        } else {
            super.getPayType(payType, order, paypwd);
        }
    }
    @Override
    public void paySuccess() {
        // Changing the label makes the check in onClick ignore further clicks, and RESULT_OK tells
        // the caller that membership was opened.
        tv_open_vip.setText("已开通");
        setResult(RESULT_OK);
    }
    @Override
    public void payFailed() {

    }

    @Override
    public void payFinish() {
        finish();
    }

    @Override
    public void payBalance(int payType, String billnumber, String paypwd) {
        Map<String, String> params = API.getUserTokenMap();
        params.put("orderNumber", billnumber);
        ZmStringRequest request = new ZmStringRequest(API.Index023_PayOrderBalancePay, params,
                new VolleySuccessListener(this, "立即购买-余额支付", 2) {
                    @Override
                    public void onSuccessResponse(String result) {
                        payBalanceSuccess();
                    }
                    @Override
                    public void onResponse(String result) {
                        // Only a response that passes API.filterJson goes on to the base
                        // listener's success handling; any other body reports a failed balance
                        // payment.
                        if (API.filterJson(result)) {
                            super.onResponse(result);
                        } else {
                            payBalanceFailed();
                        }
                    }
                }, new VolleyErrorListener(this, "立即购买-余额支付") {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors first get the base listener's handling, then report the balance
                // payment as failed.
                super.onErrorResponse(error);
                payBalanceFailed();
            }
        });
        ZmVolley.request(request, REQUEST_TAG);
    }

}
