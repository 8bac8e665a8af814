/*
 * Confirms and places a points-priced order for one goods item. It reads a GoodsInfo serialized as
 * JSON from the launching intent, shows its cover, title and price, and asks the
 * GoodsDetailsInfoPresenter for the user's address list. The presenter answers through
 * setAddressInfo, which fills the address block or shows the empty hint. Submitting posts the
 * chosen address and goods ids, opens PaySuccessActivity with request code 444, and closes this
 * screen when that activity returns isFinish. The address is fetched again on every resume, so an
 * address picked in AddressActivity appears on return.
 */
package cn.melvirio.fenxiang.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.bean.AddressInfo;
import cn.melvirio.fenxiang.bean.GoodsDetails;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.presenter.GoodsDetailsInfoPresenter;
import cn.melvirio.fenxiang.view.GoodsDetailsInfoView;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ConfirmBuy1Activity extends BaseActivity<GoodsDetailsInfoPresenter> implements View.OnClickListener, GoodsDetailsInfoView {

    private RelativeLayout rv_location, Rl_freight;
    private LinearLayout ll_address_msg;

    private TextView tv_transport, tv_freight, tv_real_price;
    private ImageView iv_goods_cover;
    private TextView tv_intro, tv_price1, tv_price2, tv_goods_num;

    private TextView tv_name, tv_phone, tv_address;
    /**
     * Stays null until the presenter delivers an address; toPay refuses to place the order while
     * it is null.
     */
    private AddressInfo addressInfo;
    private GoodsInfo goodsInfo;
    private TextView tv_null;
    private TextView tv_submit;

    @Override
    public void initIntent(Intent intent) {
        // The caller passes the whole goods record as a JSON string under "goodsJson", parsed
        // below with fastjson.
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
        setContent(R.layout.activity_confirm_order_1);
    }

    @Override
    public void initView() {
        iv_goods_cover = findViewById(R.id.iv_goods_cover);
        tv_intro = findViewById(R.id.tv_intro);
        tv_price1 = findViewById(R.id.tv_price1);
        tv_price2 = findViewById(R.id.tv_price2);
        tv_goods_num = findViewById(R.id.tv_goods_num);
        tv_transport = findViewById(R.id.tv_transport);
        tv_freight = findViewById(R.id.tv_freight);
        tv_real_price = findViewById(R.id.tv_real_price);
        tv_submit = findViewById(R.id.tv_submit);
        Rl_freight = findViewById(R.id.Rl_freight);

        tv_null = findViewById(R.id.tv_null);
        ll_address_msg = findViewById(R.id.ll_address_msg);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        rv_location = findViewById(R.id.rv_location);

        tv_submit.setOnClickListener(this);
        rv_location.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_location:
                // Type "1" is passed to AddressActivity. No result is read here; the address is
                // refreshed by the onResume query instead.
                startActivity(new Intent(this, AddressActivity.class).putExtra("type", "1"));
                break;
            case R.id.tv_submit:
                toPay();
                break;
        }
    }
    @Override
    public void initData() {
        mPresenter.getAddressList(mActivity);
        // No freight row is shown for this kind of order.
        Rl_freight.setVisibility(View.GONE);
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + goodsInfo.CoverImage, iv_goods_cover);
        tv_intro.setText(goodsInfo.Title);
        // The unit label is appended after the bold price and scaled to 0.8 of its size. tv_price2
        // below shows the same text without the scaling.
        tv_price1.setText(SpannableStringUtils.getBuilder(goodsInfo.Price).setBold().append("享豆").setProportion(0.8f).create());
        tv_price2.setText(SpannableStringUtils.getBuilder(goodsInfo.Price).setBold().append("享豆").create());
        // The cash due is always shown as ￥0, because this order is priced only in the unit shown
        // above.
        tv_real_price.setText(SpannableStringUtils.getBuilder("实付款：").append("￥0").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorRedBg)).create());
    }

    private void toPay() {
        // no delivery address chosen yet
        if (addressInfo == null) {
            AtyUtils.showShort(mActivity, "请选择收货地址", false);
            return;
        }
        // The loading indicator is dismissed in the success callback; on failure the
        // VolleyErrorListener is left to handle it.
        showLoading("正在下单请稍后...");
        Map<String, String> params = API.getUserTokenMap();
        // Only the address id and goods id are sent; nothing else from GoodsInfo is part of the
        // request.
        params.put("addressId", addressInfo.Id);
        params.put("goodsId", goodsInfo.Id);
        ZmStringRequest request = new ZmStringRequest(API.Index019_AddIntegralOrderInfo, params,
                new VolleySuccessListener(this, "积分订单下单", 3) {
                    @Override
                    public void onSuccessResponse(String result) {
                        dismissLoading();
                        // Request code 444 is the one matched in onActivityResult to decide
                        // whether to close this screen.
                        startActivityForResult(new Intent(mActivity, PaySuccessActivity.class), 444);
                    }
                }, new VolleyErrorListener(this, "积分订单下单", "下单失败，请稍后再试！"));
        ZmVolley.request(request, REQUEST_TAG);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match before the extra is read.
        if (requestCode == 444 && resultCode == RESULT_OK) {
            // The isFinish flag defaults to false, so a result without it keeps the confirmation
            // screen open.
            if (data.getBooleanExtra("isFinish", false)) {
                finish();
            }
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
        // A non-null address replaces the stored one and switches from the empty hint to the
        // address block. A null shows the hint and hides the block.
        if (info != null) {
            addressInfo = info;
            tv_null.setVisibility(View.GONE);
            ll_address_msg.setVisibility(View.VISIBLE);
            tv_name.setText(info.Name);
            tv_phone.setText(info.Phone);
            // The region names and the detail address are joined with no separators.
            tv_address.setText(info.ProvinceName + info.CityName + info.DistrictName + info.DetailAddress);

        } else {
            tv_null.setVisibility(View.VISIBLE);
            ll_address_msg.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, such as after AddressActivity, so the presenter can
        // push the current address through setAddressInfo.
        mPresenter.getAddressList(mActivity);
    }
}
