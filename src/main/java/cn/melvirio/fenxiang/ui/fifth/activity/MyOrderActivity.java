/*
 * Shows one of four order lists for the current user, chosen by the string "id" extra, and pays
 * for an order picked in a list. initIntent sets the title from that id, and initData builds
 * either a tabbed pager of OrderFragment pages or a single return-order fragment. Every fragment
 * is given the same list endpoint. Each tab fragment reports a pay request through
 * ConfirmPayListener, which stores the order id and opens the inherited pay-type dialog.
 * getPayType then asks the server to pay that order and hands the resulting order back to the base
 * payment flow.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BasePayActivity;
import cn.melvirio.fenxiang.bean.AddOrder;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.fifth.fragment.OrderFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class MyOrderActivity extends BasePayActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> listTitle;
    private String id;
    private String tittle;
    private OrderFragment orderFragment;
    private View mView1;
    private View mView2;
    private int type;
    private String url;
    private String orderId;

    @Override
    public void initIntent(Intent intent) {
        // The id is compared both as a parsed number here and as a string in initData, so only "1"
        // to "4" give a title and a tab layout.
        id = intent.getStringExtra("id");
        // Tab to open first: 0 keeps the first tab, and 2 with id "1" opens "待发货".
        type = intent.getIntExtra("type", 0);
        if (TextUtils.isEmpty(id)) {
            finish();
            return;
        }
        switch (Integer.parseInt(id)) {
            case 1:
                tittle = "我的订单";
                break;
            case 2:
                tittle = "店铺订单";
                break;
            case 3:
                tittle = "享豆订单";
                break;
            case 4:
                tittle = "退货订单";
                break;
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.ic_back_20dp)
                .setTitle(tittle)
                .setLineHeight(0.5f)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_my_order);
    }

    @Override
    public void initView() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        mView1 = findViewById(R.id.mView1);
        mView2 = findViewById(R.id.mView2);
    }

    @Override
    public void initData() {
        // Each branch fixes the tab labels and the list endpoint. Tabs and fragments pair by
        // position, so adding a label adds a page.
        listTitle = new ArrayList<>();
        if (id.equals("1")) {
            listTitle.add("全部");
            listTitle.add("待付款");
            listTitle.add("待发货");
            listTitle.add("待收货");
            listTitle.add("待评价");
            url = API.Index034_GetOrderInfoList;
        } else if (id.equals("2")) {
            listTitle.add("全部");
            listTitle.add("待付款");
            listTitle.add("待发货");
            listTitle.add("已发货");
            listTitle.add("待评价");
            url = API.Index040_GetOrderList;
        } else if (id.equals("3")) {
            listTitle.add("全部");
            listTitle.add("待发货");
            listTitle.add("待收货");
            listTitle.add("已完成");
            url = API.User005_GetIntegralOrderList;
        } else if (id.equals("4")) {
            // Return orders have no tabs. Tabs, pager and divider views are hidden, and one
            // fragment with status 6 fills fl_fragment.
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            mView1.setVisibility(View.GONE);
            mView2.setVisibility(View.GONE);
            url = API.Index034_GetOrderInfoList;
            orderFragment = new OrderFragment(6, url, id);
            mFragmentManager.beginTransaction().replace(R.id.fl_fragment, orderFragment).commit();
            // Early return skips the pager setup, so this single fragment gets no pay listener.
            return;
        }

        List<Fragment> listFragment = new ArrayList<>();
        for (int i = 0; i < listTitle.size(); i++) {
            // Status passed to the fragment is the tab position plus one. For id "3", "已完成" sits
            // at index 3 and gets status 4. After the loop, orderFragment holds the last tab's
            // fragment.
            orderFragment = new OrderFragment(i + 1, url, id);
            listFragment.add(orderFragment);
            orderFragment.setConfirmPayListener(new OrderFragment.ConfirmPayListener() {
                @Override
                public void onPayShow(final String id,final Double pay) {
                    // Remembered for getPayType, which sends it as "orderId" once a payment way is
                    // chosen.
                    orderId = id;
                    dialogPay.showPayTypeDialog(new AddOrder(pay));
                }
            });
        }

        // 设置适配器
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
        tabLayout.setupWithViewPager(viewPager);
        // Deferred with post so the indicator helper runs after the tabs created by
        // setupWithViewPager are laid out.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                AtyUtils.setTabLayoutIndicator(tabLayout, 0, 0);
            }
        });
        if(type>0){
            viewPager.setCurrentItem(type);
        }
    }

    @Override
    public void getPayType(final int payType, final AddOrder addOrder,final String pwd) {
        // An order that already carries an order number goes straight to the base payment flow.
        // Otherwise the server is first asked to pay the stored orderId with the chosen way.
        if (addOrder != null && !TextUtils.isEmpty(addOrder.OrderNumber)) {
            super.getPayType(payType, addOrder,pwd);
        } else {
            showLoading("正在支付...");
            final Map<String, String> map = API.getUserTokenMap();
            map.put("orderId", orderId);
            map.put("enumPaymentWay", payType + "");
            ZmVolley.request(new ZmStringRequest(API.Index033_OrderPayNow, map, new VolleyDatasListener<AddOrder>(this, "我的订单—立即支付", 3,AddOrder.class) {
                @Override
                public void onDatasResponse(List<AddOrder> datas) {
                    if (datas != null && datas.size() > 0) {
                        // Re-enters this method with the server's order, which takes the first
                        // branch when that order has an order number. An empty reply ends here
                        // without paying.
                        getPayType(payType, datas.get(0),pwd);
                    }
                }
            }, new VolleyErrorListener(this, "我的订单—立即支付", "支付失败，请稍后再试！")), REQUEST_TAG);
        }
    }

    @Override
    public void paySuccess() {
        // Only marks the result OK for the caller. The screen closes in payFinish.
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
    protected void onResume() {
        super.onResume();
        // Refreshes only the fragment held in orderFragment: the last tab's page, or the single
        // return-order page.
        orderFragment.refresh();
    }
}
