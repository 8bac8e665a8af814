/*
 * Adds payment to the base activity. onCreate builds the pay-type dialog and the Alipay, WeChat
 * and UnionPay helpers, and registers this activity as the listener of each. onResume fetches the
 * balance and bank card number from the user center and passes them to the dialog. When the dialog
 * reports a choice, getPayType sends the order to balance payment or to one of the three payment
 * SDKs. Each final outcome dismisses the loading view, shows a toast, then calls paySuccess or
 * payFailed followed by payFinish, which subclasses implement; a cancel counts as a failure.
 */
package cn.melvirio.fenxiang.base;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.alipay2.AliPayV2;
import cn.melvirio.fenxiang.bean.AddOrder;
import cn.melvirio.fenxiang.bean.UsersInfo;
import cn.melvirio.fenxiang.dialog.PayTypeDialog;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.unionpay.UnionPay;
import cn.melvirio.fenxiang.wxapi.WXPay;

import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 基类，支付
 */
public abstract class BasePayActivity<P extends BasePresenter> extends BaseActivity<P> implements
        PayTypeDialog.OnPayTypeListener,
        AliPayV2.OnAliPayV2ResultListener,
        WXPay.OnWxPayResultListener,
        UnionPay.OnUnionPayResultListener {

    /**
     * All four are created in onCreate and are null until super.onCreate has run.
     */
    protected PayTypeDialog dialogPay;// 支付弹窗
    protected AliPayV2 mAliPayV2;// 支付宝支付工具类
    protected WXPay mWXPay;// 微信支付工具类
    protected UnionPay mUnionPay;// 银联支付工具类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogPay = new PayTypeDialog(mActivity);
        dialogPay.setOnPayTypeListener(this);
        mAliPayV2 = new AliPayV2(mActivity);
        mAliPayV2.setOnAliPayV2ResultListener(this);
        mWXPay = new WXPay(mActivity);
        mWXPay.setOnWxPayResultListener(this);
        mUnionPay = new UnionPay(mActivity);
        mUnionPay.setOnUnionPayResultListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 银联支付控件以请求码10返回支付结果
        if (requestCode == 10) {
            mUnionPay.parseUnionPayResult(data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the dialog shows the figures fetched on the latest return to
        // this screen.
        getBalance();
    }

    /**
     * These keep the last fetched values: 0.0 and null before the first successful fetch.
     */
    protected double balance;// 用户余额
    protected String BankCardNo;// 用户银行卡号

    private void getBalance() {
        Map<String, String> params = API.getUserTokenMap();
        ZmVolley.request(new ZmStringRequest(API.User001_GetUserCenterInfo, params,
                new VolleyDatasListener<UsersInfo>(BasePayActivity.this, "获取余额", UsersInfo.class) {

            @Override
            public void onDatasResponse(List<UsersInfo> datas) {
                // Only the first user record is read; an empty or null list leaves the previous
                // values in place.
                if (datas != null && datas.size() > 0) {
                    UsersInfo data = datas.get(0);
                    balance = data.Balance;
                    BankCardNo = data.BankCardNo;
                }
            }

            @Override
            public void onResponse(String json) {
                // setBalance runs after every response and also after an error, so the dialog
                // always gets the stored values, which are stale or defaults when the fetch fails.
                super.onResponse(json);
                setBalance();
            }
        }, new VolleyErrorListener(BasePayActivity.this, "获取余额") {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                setBalance();
            }
        }), REQUEST_TAG);
    }

    protected void setBalance() {
        dialogPay.setBalance(balance, BankCardNo);
    }

    @Override
    public void getPayType(int payType, AddOrder info, String paypwd) {
        double payPrice = info.PayAmount;
        String billNo = info.OrderNumber;
        AtyUtils.i("回调地址：", info.NotifyUrl);
        String body = "支付" + AtyUtils.get2Point(payPrice) + "元";
        // A payType outside 1 to 4 starts no payment and triggers no callback, so payFinish is not
        // called.
        switch (payType) {
            case 1:
                payBalance(payType, billNo, paypwd);
                break;
            case 2:
                // WeChat takes the amount in fen as an integer string. For 19.99, payPrice * 100
                // may come out just under 1999; adding 0.5 before the cast rounds it to 1999,
                // where a plain cast could give 1998.
                int wxPayPrice = (int) (payPrice * 100 + 0.5);
                mWXPay.pay(body, wxPayPrice + "", billNo, info.NotifyUrl, "");
                break;
            case 3:
                // Alipay takes the amount as a two-decimal yuan string, such as "19.99".
                mAliPayV2.payV2(AtyUtils.get2Point(payPrice), "支付", body, billNo, info.NotifyUrl, "");
                break;
            case 4:
                // UnionPay gets only the order number and a mode string; its result comes back
                // through onActivityResult with request code 10.
                mUnionPay.doStartUnionPayPlugin(billNo, "00");
                break;
        }
    }

    /**************************************************************余额支付*********************************************/
    // 余额支付
    public void payBalance(int payType, String billNo, String paypwd) {
        Map<String, String> params = API.getUserTokenMap();
        params.put("orderNumber", billNo);
        ZmVolley.request(new ZmStringRequest(API.Index033_BalancePay, params,
                new VolleySuccessListener(BasePayActivity.this, "立即购买-余额支付", 2) {

            @Override
            public void onSuccessResponse(String info) {
                payBalanceSuccess();
            }

            @Override
            public void onResponse(String json) {
                // Only json that API.filterJson accepts goes to the parent listener, which can
                // reach onSuccessResponse; anything else counts as a failed payment at once.
                if (API.filterJson(json)) {
                    super.onResponse(json);
                } else {
                    payBalanceFailed();
                }
            }
        }, new VolleyErrorListener(BasePayActivity.this, "立即购买-余额支付") {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                payBalanceFailed();
            }
        }), REQUEST_TAG);
    }

    @Override
    public void onDismiss(boolean isConfirm) {
    }

    public void payBalanceSuccess() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付成功", false);
        paySuccess();
        payFinish();
    }

    public void payBalanceFailed() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付失败", false);
        payFailed();
        payFinish();
    }

    /**************************************************************微信支付*********************************************/
    @Override
    public void initWxOrderSuccess() {
        // Creating the prepay order does not end the flow, so payFinish is not called here; the
        // outcome comes later through payWxSuccess, payWxFailed or payWxCancel.
        dismissLoading();
        AtyUtils.showShort(mActivity, "生成预支付订单成功", false);
    }

    @Override
    public void initWxOrderFailed() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "生成预支付订单失败", false);
        payFailed();
        payFinish();
    }

    @Override
    public void payWxSuccess() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付成功", false);
        paySuccess();
        payFinish();
    }

    @Override
    public void payWxFailed() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付失败", false);
        payFailed();
        payFinish();
    }

    @Override
    public void payWxCancel() {
        // A cancel is handed to subclasses as payFailed, the same as an error; only the toast text
        // differs.
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付取消", false);
        payFailed();
        payFinish();
    }

    /**************************************************************支付宝V2支付*********************************************/
    @Override
    public void aliPayV2Success() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付成功", false);
        paySuccess();
        payFinish();
    }

    @Override
    public void aliPayV2Failed() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付失败", false);
        payFailed();
        payFinish();
    }

    /**************************************************************银联支付*********************************************/
    @Override
    public void payUnionSuccess() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付成功", false);
        paySuccess();
        payFinish();
    }

    @Override
    public void payUnionFailed() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付失败", false);
        payFailed();
        payFinish();
    }

    @Override
    public void payUnionCancel() {
        // As with WeChat, a UnionPay cancel goes through payFailed and then payFinish.
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付取消", false);
        payFailed();
        payFinish();
    }

    // 支付成功
    public abstract void paySuccess();

    // 支付失败
    public abstract void payFailed();

    // 支付结束，无论成功、失败、取消
    public abstract void payFinish();

}
