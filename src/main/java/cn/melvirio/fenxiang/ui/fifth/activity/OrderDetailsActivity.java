/*
 * Shows the details of one order in OrderDetailsFragment and pays for it. The order id comes from
 * the "id" intent extra. When the fragment asks to pay, the pay-type dialog opens with the price.
 * getPayType asks the server to pay this id with the chosen way, then passes the returned order to
 * the base payment flow. A successful payment returns RESULT_OK to the caller and closes the
 * screen.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BasePayActivity;
import cn.melvirio.fenxiang.bean.AddOrder;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.fifth.fragment.OrderDetailsFragment;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class OrderDetailsActivity extends BasePayActivity {

    private String id;
    private String kinds;
    private String reason;
    private OrderDetailsFragment orderDetailsFragment;
    private int type;

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        type = intent.getIntExtra("type", 0);
        reason = intent.getStringExtra("reason");
        if (TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("订单详情")
                .setBackImage(R.drawable.ic_back_20dp)
                .setLineHeight(0.5f)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        // The fragment is created without the order id and fills fl_fragment. Its pay listener
        // reports only the price.
        orderDetailsFragment = new OrderDetailsFragment();
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, orderDetailsFragment).commit();
        orderDetailsFragment.setConfirmPayListener(new OrderDetailsFragment.ConfirmPayListener() {
            @Override
            public void onPayShow(double price) {
                // The AddOrder built from the price goes to the dialog, and the chosen way comes
                // back through getPayType.
                dialogPay.showPayTypeDialog(new AddOrder(price));
            }
        });
    }

    @Override
    public void getPayType(final int payType, final AddOrder addOrder,final String pwd) {
        // An order with an order number is paid by the base flow. Otherwise the server is first
        // asked to pay the intent's id.
        if (addOrder != null && !TextUtils.isEmpty(addOrder.OrderNumber)) {
            super.getPayType(payType, addOrder,pwd);
        } else {
            showLoading("正在支付...");
            final Map<String, String> map = API.getUserTokenMap();
            map.put("orderId", id);
            map.put("enumPaymentWay", payType + "");
            ZmVolley.request(new ZmStringRequest(API.Index033_OrderPayNow, map, new VolleyDatasListener<AddOrder>(this, "我的订单—立即支付", 3,AddOrder.class) {
                @Override
                public void onDatasResponse(List<AddOrder> datas) {
                    if (datas != null && datas.size() > 0) {
                        // Re-enters with the server's first order, so the base flow runs if it has
                        // an order number. An empty reply does nothing.
                        getPayType(payType, datas.get(0),pwd);
                    }
                }
            }, new VolleyErrorListener(this, "我的订单—立即支付", "支付失败，请稍后再试！")), REQUEST_TAG);
        }
    }

    @Override
    public void paySuccess() {
        // Closes right after success, so payFinish is left empty here.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void payFailed() {
    }

    @Override
    public void payFinish() {
    }
}
