/*
 * Shows the order-confirmation screen for a single goods item passed in as JSON, works out its
 * prices, lets the user pick a coupon and a delivery address, then places the order and pays for
 * it. initIntent parses the item, initView binds the views, and initData fills in the prices and
 * asks the presenter for addresses; the presenter answers through setAddressInfo, and onResume
 * asks again. Tapping confirm opens the pay-type dialog with an AddOrder built from the payable
 * amount. When getPayType gets an order with no order number, it first creates the order on the
 * server. It then calls itself again with the returned order, which goes to the base class for
 * payment. After a successful payment, a success screen opens under request code 444, and its
 * isFinish result is passed back to this screen's caller.
 */
package cn.melvirio.fenxiang.ui.first.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.base.BasePayActivity;
import cn.melvirio.fenxiang.bean.AddOrder;
import cn.melvirio.fenxiang.bean.AddressInfo;
import cn.melvirio.fenxiang.bean.GoodsDetails;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.dialog.CheckBottomDialog;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.presenter.GoodsDetailsInfoPresenter;
import cn.melvirio.fenxiang.utils.MyUtils;
import cn.melvirio.fenxiang.view.GoodsDetailsInfoView;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ConfirmBuy2Activity extends BasePayActivity<GoodsDetailsInfoPresenter> implements GoodsDetailsInfoView, View.OnClickListener {

    private RelativeLayout rl_coupon, rv_location;
    private ImageView iv_goods_cover;
    private TextView tv_intro, tv_goods_rule, tv_null, tv_price, tv_goods_num, tv_transport, tv_coupon,
            tv_goods_price, tv_carriage, tv_confirm_buy, tv_name, tv_phone, tv_address, tv_total_price;
    private EditText et_word;
    private LinearLayout ll_address_msg;

    private GoodsInfo goodsInfo;
    private AddressInfo addressInfo;
    /**
     * singlePrice is the unit price, mulPrice is singlePrice times Nums, and totalPrice is
     * mulPrice plus MxFreight. couponPrice is never folded into totalPrice; it is only subtracted
     * when the amount is shown or paid. For example, 12.5 × 2 = 25, plus freight 6 gives 31, and a
     * 5 coupon leaves 26 payable.
     */
    private double singlePrice, mulPrice, totalPrice,couponPrice;
    /**
     * Sent as couponId when the order is placed, so "0" is what the server gets if no coupon was
     * ever confirmed.
     */
    private String couponId="0";

    @Override
    public void initIntent(Intent intent) {
        String goodsJson = intent.getStringExtra("goodsJson");
        if (TextUtils.isEmpty(goodsJson)) {
            finish();
        }
        goodsInfo = JSON.parseObject(goodsJson, GoodsInfo.class);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .setBackImage(R.drawable.ic_back_20dp)
                .setTitle("确认订单")
                .setLineHeight(R.dimen.height_divider)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_confirm_order_2);
    }

    @Override
    public void initView() {

        rl_coupon = findViewById(R.id.rl_coupon);
        rv_location = findViewById(R.id.rv_location);
        iv_goods_cover = findViewById(R.id.iv_goods_cover);
        tv_intro = findViewById(R.id.tv_intro);
        tv_goods_rule = findViewById(R.id.tv_goods_rule);
        tv_null = findViewById(R.id.tv_null);
        tv_price = findViewById(R.id.tv_price);
        tv_goods_num = findViewById(R.id.tv_goods_num);
        tv_transport = findViewById(R.id.tv_transport);
        tv_coupon = findViewById(R.id.tv_coupon);
        et_word = findViewById(R.id.et_word);
        tv_goods_price = findViewById(R.id.tv_goods_price);
        tv_carriage = findViewById(R.id.tv_carriage);
        tv_confirm_buy = findViewById(R.id.tv_confirm_buy);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_total_price = findViewById(R.id.tv_total_price);
        ll_address_msg = findViewById(R.id.ll_address_msg);

        tv_transport.setOnClickListener(this);
        tv_confirm_buy.setOnClickListener(this);

        rv_location.setOnClickListener(this);
        // The coupon row only reacts to taps for items that are not IsMxOrderDetail; initData
        // labels it "不可用" for those items.
        if (!goodsInfo.IsMxOrderDetail) {
            rl_coupon.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_coupon:
                // The dialog gets the goods subtotal without freight, so coupon eligibility is
                // judged on mulPrice, not totalPrice.
                CheckBottomDialog checkDialog = new CheckBottomDialog(String.valueOf(mulPrice));
                checkDialog.show(getSupportFragmentManager(), "可用优惠券");
                checkDialog.setConfirmListener(new CheckBottomDialog.OnConfirmListener() {
                    @Override
                    public void confirmCoupon(String subMoney, String coupon) {
                        couponId = coupon;
                        // A subMoney of "0" means no coupon applies. The payable amount is always
                        // recomputed from totalPrice, so picking another coupon replaces the
                        // earlier discount instead of adding to it.
                        couponPrice=Double.parseDouble(subMoney);
                        if(subMoney.equals("0")){
                            tv_coupon.setText("无可用");
                        }else{
                            tv_coupon.setText("-"+AtyUtils.get2Point(subMoney)+"￥");
                        }
                        double payable=MyUtils.sub(totalPrice,couponPrice);
                        tv_total_price.setText("￥"+AtyUtils.get2Point(payable));
                        checkDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_confirm_buy:
                // The amount sent to the pay dialog matches the payable total shown on screen,
                // including the coupon deduction.
                dialogPay.showPayTypeDialog(new AddOrder(MyUtils.sub(totalPrice,couponPrice)));
                break;
            case R.id.rv_location:
                // The address list is requested again in onResume, so the address card is
                // refreshed on returning from this screen.
                startActivity(new Intent(this, AddressActivity.class).putExtra("type", "1"));
                break;
        }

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

    @Override
    public void setAddressInfo(AddressInfo info) {
        // On null, only the placeholder is shown; addressInfo keeps any address set before, and
        // getPayType checks that field.
        if (info != null) {
            this.addressInfo = info;
            tv_null.setVisibility(View.GONE);
            ll_address_msg.setVisibility(View.VISIBLE);
            tv_name.setText(info.Name);
            tv_phone.setText(info.Phone);
            // The address parts are joined with no separators between them.
            tv_address.setText(info.ProvinceName + info.CityName + info.DistrictName + info.DetailAddress);
        } else {
            tv_null.setVisibility(View.VISIBLE);
            ll_address_msg.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        mPresenter.getAddressList(mActivity);
        //商品图片
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + goodsInfo.CoverImage, iv_goods_cover);

        //商品名字
        tv_intro.setText(goodsInfo.Title);
        //商品单价
        singlePrice = Double.valueOf(goodsInfo.SelectedGoodsPrice);
        //商品总价=数量*商品单价
        mulPrice = MyUtils.mul(singlePrice, Double.valueOf(goodsInfo.Nums));
        //订单总价格=商品总价+运费
        totalPrice = MyUtils.add(mulPrice, Double.valueOf(goodsInfo.MxFreight));

        //商品数量
        tv_goods_num.setText("x" + goodsInfo.Nums);

        //商品规格
        tv_goods_rule.setText(goodsInfo.SelectedSize);

        //配送方式
        tv_transport.setText("快递 运输");

        // The default label "无可用" is overwritten by the coupon dialog's callback once a coupon is
        // confirmed.
        tv_coupon.setText("无可用");
        if(goodsInfo.IsMxOrderDetail){
            tv_coupon.setText("不可用");
        }

        //商品单价
        tv_price.setText("￥" + AtyUtils.get2Point(singlePrice));
        //商品总价
        tv_goods_price.setText("￥" + AtyUtils.get2Point(mulPrice));
        //运费
        tv_carriage.setText("￥" + AtyUtils.get2Point(goodsInfo.MxFreight));
        //订单总价
        tv_total_price.setText("￥" + AtyUtils.get2Point(totalPrice));
    }

    @Override
    public void getPayType(final int payType, AddOrder order, final String paypwd) {
        // The first pass has no order number, so it creates the order; the second pass, with the
        // server's order, goes to the base class.
        if (order == null || TextUtils.isEmpty(order.OrderNumber)) {
            // no delivery address chosen yet
            if (addressInfo == null) {
                AtyUtils.showShort(mActivity, "请选择收货地址", false);
                return;
            }
            // The loading indicator is shown only after the address check, so a missing address
            // just shows a toast.
            showLoading("正在支付...");
            Map<String, String> params = API.getUserTokenMap();
            params.put("addressId", addressInfo.Id);
            params.put("goodsId", goodsInfo.Id);
            params.put("specTypeId", goodsInfo.SelectedSizeId);
            params.put("nums", goodsInfo.Nums);
            params.put("couponId", couponId);
            params.put("remark", AtyUtils.getText(et_word));
            params.put("enumPaymentWay", payType + "");
            ZmVolley.request(new ZmStringRequest(API.Index028_AddOrderInfo, params, new VolleyDatasListener<AddOrder>(this,
                    "立即支付", 3, AddOrder.class) {

                @Override
                public void onDatasResponse(List<AddOrder> datas) {
                    if (datas != null && datas.size() > 0) {
                        // Calling itself with the returned order, which now carries an order
                        // number, takes the else branch. An empty response does nothing further.
                        getPayType(payType, datas.get(0), paypwd);
                    }
                }
            }, new VolleyErrorListener(this, "立即支付", "支付失败，请稍后再试！")), REQUEST_TAG);
        } else {
            // Payment of a server-created order is handled entirely by BasePayActivity.
            super.getPayType(payType, order, paypwd);
        }
    }

    @Override
    public void paySuccess() {
        // Request code 444 is matched in onActivityResult to decide whether this screen should
        // close too.
        startActivityForResult(new Intent(mActivity, PaySuccessActivity.class), 444);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This only acts when the success screen returns RESULT_OK with isFinish true. It then
        // forwards the same flag to its own caller and closes, so the whole purchase flow can
        // unwind.
        if (requestCode == 444 && resultCode == RESULT_OK && data.getBooleanExtra("isFinish", false)) {
            Intent intent = new Intent();
            intent.putExtra("isFinish", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void payFailed() {

    }

    @Override
    public void payFinish() {
        // Closes the screen when the base class reports that the payment flow has finished.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching again on every resume picks up any change made in AddressActivity.
        mPresenter.getAddressList(mActivity);
    }
}
