/*
 * Builds a cart checkout screen from a JSON list of per-store orders passed in the intent. Each
 * store gets an inflated block with its goods, subtotal, freight and a remark field, and the goods
 * and freight are summed into the shown total. The presenter delivers the delivery address through
 * setAddressInfo, both at start and on every resume, and that id is what checkout sends. Confirm
 * opens the pay-type dialog of BasePayActivity; getPayType first posts the cart settlement
 * request, then calls itself again with the returned order so the base class carries on paying.
 * Balance payments go through payBalance; paySuccess marks the result OK and payFinish closes the
 * screen.
 */
package cn.melvirio.fenxiang.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.ShopCarGoodsListAdapter;
import cn.melvirio.fenxiang.base.BasePayActivity;
import cn.melvirio.fenxiang.bean.AddOrder;
import cn.melvirio.fenxiang.bean.AddressInfo;
import cn.melvirio.fenxiang.bean.GoodsDetails;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.bean.OrderForumJson;
import cn.melvirio.fenxiang.bean.OrderGoodsList;
import cn.melvirio.fenxiang.bean.ShopCarOrderDetailsList;
import cn.melvirio.fenxiang.dialog.CheckBottomDialog;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.presenter.GoodsDetailsInfoPresenter;
import cn.melvirio.fenxiang.view.GoodsDetailsInfoView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 购物车确认订单
 */
public class ShopCarOrderListActivity extends BasePayActivity<GoodsDetailsInfoPresenter> implements GoodsDetailsInfoView {

    /**
     * Parsed from the intent extra "shoppingCar". initData reads GoodsList, StoreName, FullMoney
     * and Freight from each entry, and dataJson later reads StoreId, each goods Id and the Content
     * remark.
     */
    private List<ShopCarOrderDetailsList> orderLists;

    private LinearLayout ll_goods;
    private LinearLayout ll_address_msg;
    private RelativeLayout rl_coupon;
    private TextView tv_total_price, tv_null, tv_name, tv_phone, tv_address, tv_confirm_buy, tv_coupon;
    /**
     * Goods total of every store, Price times Nums, summed in initData's second loop; freight is
     * kept apart in total_freight and only added when showing or paying.
     */
    private double total_price = 0.00;
    /**
     * Sum of each store's Freight, counted only for stores whose goods subtotal is below its
     * FullMoney.
     */
    private double total_freight = 0.00;
    /**
     * Coupon id sent with the settlement request: "0" until the coupon dialog confirms, then
     * whatever enabledId that dialog returns.
     */
    private String couponId = "0";

    /**
     * Goods-only total over all stores, built up in the first initData loop and handed to the
     * coupon dialog as text. Freight is not included, so stores with subtotals 30 and 12.5 give
     * 42.5.
     */
    private double amount;

    @Override
    public void initIntent(Intent intent) {
        String json = intent.getStringExtra("shoppingCar");
        if (TextUtils.isEmpty(json))
            finish();
        orderLists = JSON.parseArray(json, ShopCarOrderDetailsList.class);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("确认订单")
                .setBackImage(R.drawable.ic_back_20dp)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.car_order);
    }

    @Override
    public void initView() {
        ll_goods = findViewById(R.id.ll_goods);
        rl_coupon = findViewById(R.id.rl_coupon);
        tv_total_price = findViewById(R.id.tv_total_price);
        tv_null = findViewById(R.id.tv_null);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_confirm_buy = findViewById(R.id.tv_confirm_buy);
        tv_coupon = findViewById(R.id.tv_coupon);
        ll_address_msg = findViewById(R.id.ll_address_msg);
    }

    @Override
    public void initData() {
        //添加收货地址数据
        mPresenter.getAddressList(mActivity);
        //拼接商品列表数据
        for (int i = 0; i < orderLists.size(); i++) {
            final ShopCarOrderDetailsList item = orderLists.get(i);
            View view = View.inflate(mActivity, R.layout.item_order_list, null);
            TextView tv_shop_name = view.findViewById(R.id.tv_shop_name);//店名
            RecyclerView rv_goods = view.findViewById(R.id.rv_goods);//商品列表
            EditText et_word = view.findViewById(R.id.et_word);//留言
            TextView tv_goods_price = view.findViewById(R.id.tv_goods_price);//价格
            TextView tv_carriage = view.findViewById(R.id.tv_carriage);//运费
            TextView tv_goods_total_num = view.findViewById(R.id.tv_goods_total_num);//商品数量总额

            // Per-store counters: goods at 9.9 with Nums 2 plus one at 5 with Nums 1 give num 3
            // and price 24.8.
            int num = 0;
            double price = 0.00;
            for (OrderGoodsList order : item.GoodsList) {
                price += order.Price * order.Nums;
                num += order.Nums;
            }
            tv_goods_price.setText("￥" + AtyUtils.get2Point(price));
            tv_goods_total_num.setText(SpannableStringUtils.getBuilder("共" + num + "件商品 小计：").append("￥" + AtyUtils.get2Point(price + "")).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorRedBg)).create());
            amount += price;
            tv_shop_name.setText(item.StoreName);
            rv_goods.setLayoutManager(new LinearLayoutManager(mActivity));
            rv_goods.setAdapter(new ShopCarGoodsListAdapter(0, item.GoodsList));
            // The freight line shows 0 once the subtotal reaches FullMoney; otherwise it shows
            // the store's Freight.
            tv_carriage.setText(SpannableStringUtils.getBuilder("￥").append(price >= item.FullMoney ? "0" : AtyUtils.get2Point(item.Freight)).create());

            // Starts the remark as an empty string, so a store with no typed note is sent with an
            // empty remark; the watcher below then keeps Content in step with each edit.
            item.Content = "";
            et_word.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The item is final and captured per loop pass, so each store's watcher writes
                    // only into its own entry.
                    item.Content = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            //店铺详情
            tv_shop_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the store page, passing StoreId under the extra key "id".
                    startActivity(new Intent(mActivity, RecommendShopListActivity.class).putExtra("id", item.StoreId));
                }
            });
            // Inserting at index i keeps the blocks in the same order as orderLists.
            ll_goods.addView(view, i);
        }
        //拼接金额总数
        double price;
        // Recomputes the subtotals for the whole order. This loop writes 0 into Freight for
        // stores that reach FullMoney, so that value no longer holds the store's freight afterwards.
        for (ShopCarOrderDetailsList order : orderLists) {
            // Reset for each store, while total_price keeps adding across stores.
            price = 0.00;
            for (OrderGoodsList orderGoods : order.GoodsList) {
                total_price += orderGoods.Price * orderGoods.Nums;
                price += orderGoods.Price * orderGoods.Nums;
            }
            // With FullMoney 50 and Freight 8, a subtotal of 50 sets Freight to 0 and adds nothing
            // to total_freight, while 49.99 adds 8.
            if (price >= order.FullMoney) {
                order.Freight = 0;
            }
            total_freight += order.Freight;

        }
        // Shown total is goods plus freight: 42.5 in goods and 8 in freight give 50.5, formatted
        // by get2Point.
        tv_total_price.setText("￥" + AtyUtils.get2Point(total_price + total_freight + ""));
        //确认支付
        tv_confirm_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPayType decides by the order's OrderNumber whether the order still has to be
                // created on the server, so this amount-only AddOrder starts that first step.
                dialogPay.showPayTypeDialog(new AddOrder(total_price + total_freight));
            }
        });
        //优惠券
        rl_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is told the goods-only amount, not the total with freight.
                final CheckBottomDialog checkDialog = new CheckBottomDialog(String.valueOf(amount));
                checkDialog.show(getSupportFragmentManager(), "可用优惠券");
                checkDialog.setConfirmListener(new CheckBottomDialog.OnConfirmListener() {
                    @Override
                    public void confirmCoupon(String subMoney, String enabledId) {
                        couponId = enabledId;
                        // A subMoney of "0" is read as no usable coupon; any other value is shown
                        // with a leading minus.
                        if (subMoney.equals("0")) {
                            tv_coupon.setText("无可用");
                        } else {
                            tv_coupon.setText("-" + subMoney);
                        }
                        // Recomputed from total_price plus total_freight each time, not from the
                        // previous display, so choosing another coupon replaces the old discount
                        // instead of stacking. A total of 50.5 with subMoney "5" shows 45.5.
                        tv_total_price.setText("￥" + AtyUtils.get2Point((total_price + total_freight - Integer.parseInt(subMoney))));
                        checkDialog.dismiss();
                    }
                });
            }
        });
        //收货地址
        ll_address_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address screen with type "1"; when this screen comes back, onResume
                // asks the presenter for the address again.
                startActivity(new Intent(mActivity, AddressActivity.class).putExtra("type", "1"));
            }
        });
    }

    //字符拼接
    private String dataJson() {
        // Builds the "data" parameter of the settlement request: one OrderForumJson per store
        // holding its storeId, its goods Ids joined by commas as cardIds, and the typed remark.
        // Goods Ids 11 and 12 give cardIds "11,12".
        List<OrderForumJson> list = new ArrayList<>();
        for (int i = 0; i < orderLists.size(); i++) {
            ShopCarOrderDetailsList orderList = orderLists.get(i);
            OrderForumJson data = new OrderForumJson();
            data.storeId = orderList.StoreId;
            String orderIds = "";
            for (OrderGoodsList order : orderList.GoodsList) {
                orderIds += order.Id + ",";
            }
            // Strips the single trailing comma; a store with an empty GoodsList keeps "".
            if (!TextUtils.isEmpty(orderIds) && orderIds.endsWith(",")) {
                orderIds = orderIds.substring(0, orderIds.length() - 1);
            }
            data.cardIds = orderIds;
            data.remark = orderList.Content;
            list.add(data);
        }
        return JSON.toJSONString(list);
    }

    @Override
    public void getPayType(final int payType, AddOrder order, final String paypwd) {
        // First pass: no order number exists yet, so the cart is settled on the server. The
        // recursive second pass has one and goes to the else branch.
        if (order == null || TextUtils.isEmpty(order.OrderNumber)) {
            // no delivery address has arrived yet
            if (TextUtils.isEmpty(addressId)) {
                AtyUtils.showShort(mActivity, "请选择收货地址", false);
                return;
            }
            showLoading("正在支付...");
            Map<String, String> params = API.getUserTokenMap();
            // This is the last id delivered to setAddressInfo().
            params.put("addressId", addressId);
            params.put("data", dataJson());
            params.put("couponId", couponId);
            params.put("enumPaymentWay", payType + "");
            // The response is parsed into AddOrder items; a network failure shows the given
            // failure message through VolleyErrorListener.
            ZmVolley.request(new ZmStringRequest(API.Index032_AccountUserCart, params, new VolleyDatasListener<AddOrder>(this, "购物车结算", 3, AddOrder.class) {
                @Override
                public void onDatasResponse(List<AddOrder> datas) {
                    if (datas != null && datas.size() > 0) {
                        // Calling getPayType again with the server's order hands it to
                        // BasePayActivity; an empty or null list stops here without paying.
                        getPayType(payType, datas.get(0), paypwd);
                    }
                }
            }, new VolleyErrorListener(this, "购物车结算", "付款失败，请稍后再试！")), REQUEST_TAG);
        } else {
            super.getPayType(payType, order, paypwd);
        }
    }

    @Override
    public void paySuccess() {
        // Lets the calling screen see through RESULT_OK that the cart was paid.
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
    public GoodsDetailsInfoPresenter initPresenter() {
        return new GoodsDetailsInfoPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void setGoodsInfo(GoodsInfo info) {

    }

    @Override
    public void setGoodsDetails(GoodsDetails info) {

    }

    /**
     * Set only when setAddressInfo gets a non-null address; a later null leaves the earlier id in
     * place while the placeholder becomes visible.
     */
    private String addressId;

    @Override
    public void setAddressInfo(AddressInfo addressInfo) {
        // The placeholder is shown first and hidden only once a real address is filled in.
        tv_null.setVisibility(View.VISIBLE);
        if (addressInfo != null) {
            addressId = addressInfo.Id;
            tv_null.setVisibility(View.GONE);
            tv_name.setText(addressInfo.Name);
            tv_phone.setText(addressInfo.Phone);
            tv_address.setText(addressInfo.ProvinceName + addressInfo.CityName + addressInfo.DistrictName + addressInfo.DetailAddress);
        }
    }

    @Override
    public void payBalance(int payType, String billnumber, String paypwd) {
        // Pays an existing order number from the balance and reports back through
        // payBalanceSuccess or payBalanceFailed.
        Map<String, String> params = API.getUserTokenMap();
        params.put("orderNumber", billnumber);
        ZmVolley.request(new ZmStringRequest(API.Index051_UserCartBalancePay, params, new VolleySuccessListener(this, "购物车结算-余额支付", 2) {
            @Override
            public void onSuccessResponse(String result) {
                payBalanceSuccess();
            }

            @Override
            public void onResponse(String result) {
                // Only results that API.filterJson accepts go on to the listener's normal
                // handling; any other result reports a failed balance payment.
                if (API.filterJson(result)) {
                    super.onResponse(result);
                } else {
                    payBalanceFailed();
                }
            }
        }, new VolleyErrorListener(this, "购物车结算-余额支付") {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The base listener handles the error first, and then the failure is reported to
                // the payment flow.
                super.onErrorResponse(error);
                payBalanceFailed();
            }
        }), REQUEST_TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen, such as after the address picker, so a newly chosen
        // address is loaded again.
        mPresenter.getAddressList(mActivity);
    }
}
