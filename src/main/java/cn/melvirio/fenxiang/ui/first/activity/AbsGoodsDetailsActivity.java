/*
 * Shows a product detail screen whose upper sections come from a subclass and whose bottom bar
 * handles cart, buying, favourites, address and customer service. The screen reads the goods id
 * from the Intent, asks the presenter for goods info, details and the address list, and requests
 * the customer-service list itself over Volley. The presenter's callbacks fill the shared fields
 * `data`, `dataBean` and `addressInfo`, and the click handlers read them. Every bottom-bar action
 * except back first checks login. Choosing a spec in GoodsStandardDialog writes the selection into
 * `data` and then carries on with the action that opened the dialog.
 */
package cn.melvirio.fenxiang.ui.first.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.bean.AddressInfo;
import cn.melvirio.fenxiang.bean.BannerList;
import cn.melvirio.fenxiang.bean.GoodsDetails;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.bean.OnLineService;
import cn.melvirio.fenxiang.chat.ChatActivity;
import cn.melvirio.fenxiang.dialog.GoodsStandardDialog;
import cn.melvirio.fenxiang.dialog.SendLocationDialog;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.presenter.GoodsDetailsInfoPresenter;
import cn.melvirio.fenxiang.ui.fourth.activity.ShoppingCarActivity;
import cn.melvirio.fenxiang.utils.BannerImageLoader;
import cn.melvirio.fenxiang.utils.MyUtils;
import cn.melvirio.fenxiang.view.GoodsDetailsInfoView;

import com.alibaba.fastjson.JSON;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Subclasses supply three views, which `initView` places in the banner-bottom, title and content
 * frames. The rest of the page layout and its behaviour stay in this class.
 */
public abstract class AbsGoodsDetailsActivity extends BaseActivity<GoodsDetailsInfoPresenter> implements View.OnClickListener,
        GoodsDetailsInfoView {

    /**
     * Read from the "type" extra, defaulting to 0, and later stamped onto the loaded GoodsDetails
     * as `NiceChooseGoods`.
     */
    public int type;
    public String id; // 商品id
    /**
     * Filled by `getBooleanExtra`, so it holds false rather than null when the extra is missing.
     * That keeps the unboxing in `initData` from failing.
     */
    public Boolean isAd;
    /**
     * An empty string means no delivery address is chosen yet; the buy and submit buttons test
     * exactly this. It is set either by the presenter's address callback or by the location
     * dialog.
     */
    public String addressId = ""; // 地址ID

    private ImageView iv_back, iv_into_shop_car, iv_more1, iv_more2;
    private TextView tv_selected, tv_location, tv_collection, tv_confirm_buy, tv_service;

    private FrameLayout fl_banner_bottom;
    private FrameLayout fl_good_title;
    private FrameLayout fl_good_content;
    public Banner mBanner;
    public TextView tv_shop_car, tv_submit;
    public TextView tv_freight;
    public GoodsInfo data;
    /**
     * Passed as-is to GoodsStandardDialog each time it opens, so the dialog shows whatever details
     * have arrived by then.
     */
    public GoodsDetails dataBean;
    private List<OnLineService> onLineServices;
    public LinearLayout ll_bottom, ll_freight;
    public LinearLayout ll_selector;
    private AddressInfo addressInfo;

    private GoodsStandardDialog dialogStandard;
    /**
     * Shown in `tv_selected` when goods info first loads. The spec dialog callback replaces it on
     * screen with "spec，count件".
     */
    private String goodsSize = "未选择";// 选中的规格

    @Override
    public void initIntent(Intent intent) {
        // A missing extra gives 0 here and null for the id below.
        type = intent.getIntExtra("type", 0);
        id = intent.getStringExtra("id");
        isAd = intent.getBooleanExtra("isAd", false);
        // With no goods id there is nothing to load, so the activity closes itself.
        if (TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_abs_goods_details);
    }

    @Override
    public void initView() {
        fl_banner_bottom = findViewById(R.id.fl_banner_bottom);
        fl_good_title = findViewById(R.id.fl_good_title);
        fl_good_content = findViewById(R.id.fl_good_content);
        ll_selector = findViewById(R.id.ll_selector);
        ll_freight = findViewById(R.id.ll_freight);

        // Frames are filled before the remaining `findViewById` calls. A subclass's views are
        // therefore in the tree before anything else is looked up.
        fl_banner_bottom.addView(initBannerBottomView());
        fl_good_title.addView(initGoodsTitleView());
        fl_good_content.addView(initGoodsContentView());

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_into_shop_car = findViewById(R.id.iv_into_shop_car);
        iv_into_shop_car.setOnClickListener(this);

        mBanner = findViewById(R.id.mBanner);

        tv_selected = findViewById(R.id.tv_selected);
        iv_more1 = findViewById(R.id.iv_more1);
        iv_more1.setOnClickListener(this);
        tv_location = findViewById(R.id.tv_location);
        iv_more2 = findViewById(R.id.iv_more2);
        iv_more2.setOnClickListener(this);
        tv_freight = findViewById(R.id.tv_freight);
        tv_collection = findViewById(R.id.tv_collection);
        tv_collection.setOnClickListener(this);
        tv_service = findViewById(R.id.tv_service);
        tv_service.setOnClickListener(this);
        tv_shop_car = findViewById(R.id.tv_shop_car);
        tv_shop_car.setOnClickListener(this);
        tv_confirm_buy = findViewById(R.id.tv_confirm_buy);
        tv_confirm_buy.setOnClickListener(this);
        ll_bottom = findViewById(R.id.ll_bottom);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case except back and default follows the same pattern: run the action if logged in,
        // otherwise go to the login screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_into_shop_car:// 购物车
                if (isLogin()) {
                    startActivity(new Intent(mActivity, ShoppingCarActivity.class));
                } else {
                    toLoginActivity();
                }
                break;

            case R.id.iv_more1:// 选择规格
                if (isLogin()) {

                        // Mode 0 only records a spec. The dialog callback then just clears
                        // `IsSelectedSize` and starts no cart or purchase step.
                        dialogStandard.showGoodsStandardDialog(0, dataBean);

                } else {
                    toLoginActivity();
                }
                break;

            case R.id.iv_more2:// 选择地址
                if (isLogin()) {
                    final SendLocationDialog sendLocationDialog = new SendLocationDialog();
                    sendLocationDialog.show(getSupportFragmentManager(), "配送地址");
                    // The chosen address updates only the visible text and `addressId`. The dialog
                    // is closed from inside its own confirm callback.
                    sendLocationDialog.setConfirmListener(new SendLocationDialog.OnConfirmListener() {
                        @Override
                        public void confirmGoods(String location, String id, String name, String phone) {
                            tv_location.setText(location);
                            addressId = id;
                            sendLocationDialog.dismiss();
                        }
                    });
                } else {
                    toLoginActivity();
                }
                break;

            case R.id.tv_collection:// 收藏商品
                if (isLogin()) {
                    collectGoods();
                } else {
                    toLoginActivity();
                }

                break;
            case R.id.tv_confirm_buy:// 立即购买
                if (isLogin()) {
                    // An address must be set before buying. Otherwise a toast asks for one and
                    // nothing is launched.
                    if (!addressId.equals("")) {
                        // Goods info not loaded or a null IsSelectedSize means neither branch
                        // runs, so the click does nothing.
                        if (data != null && data.IsSelectedSize!=null) {
                            if (data.IsSelectedSize) {
                                dialogStandard.showGoodsStandardDialog(2, dataBean);
                            } else {
                                // Request code 444 is checked in `onActivityResult` so the confirm
                                // screen can close this page too. Goods and address go as fastjson
                                // strings under "goodsJson" and "addressJson".
                                startActivityForResult(
                                        new Intent(mActivity, ConfirmBuy2Activity.class).putExtra("goodsJson",
                                                JSON.toJSONString(data)).putExtra("addressJson",
                                                JSON.toJSONString(addressInfo)), 444);
                            }
                        }
                    } else {
                        AtyUtils.showShort(mActivity, "请选择收货地址", false);
                    }
                } else {
                    toLoginActivity();
                }
                break;
            case R.id.tv_service:// 客服
                if (isLogin()) {
                    // 客服信息尚未加载
                    if (onLineServices == null || onLineServices.isEmpty()) {
                        break;
                    }
                    // Only the first service entry is used. It is registered with the user
                    // provider, with its image path prefixed by `API.IMAGE_URL`, before the chat
                    // for its IM user name opens.
                    MyApplication.userProvider.setUser(onLineServices.get(0).IMUserName,
                            API.IMAGE_URL + onLineServices.get(0).ImageUrl,
                            onLineServices.get(0).OnlineServiceName);
                    ChatActivity.navToChat(mActivity, onLineServices.get(0).IMUserName, 1);// 进入会话页面
                } else {
                    toLoginActivity();
                }
                break;
            case R.id.tv_shop_car:// 加入购物车
                if (isLogin()) {
                    // 商品信息尚未加载
                    if (data == null || data.IsSelectedSize == null) {
                        break;
                    }
                    // When a spec still has to be picked, mode 1 opens the dialog, and its
                    // callback adds to the cart afterwards. Otherwise the current selection is
                    // sent straight away.
                    if (data.IsSelectedSize) {
                        dialogStandard.showGoodsStandardDialog(1, dataBean);
                    } else {
                        intoShoppingCar();
                    }
                } else {
                    toLoginActivity();
                }
                break;
            case R.id.tv_submit:// 提交
                if (isLogin()) {
                    if (!addressId.equals("")) {
                        // Unlike the buy button, this starts ConfirmBuy1Activity without waiting
                        // for a result, so that screen cannot close this one.
                        startActivity(new Intent(mActivity, ConfirmBuy1Activity.class).putExtra("goodsJson",
                                JSON.toJSONString(data)).putExtra("addressJson", JSON.toJSONString(addressInfo)));
                    } else {
                        AtyUtils.showShort(mActivity, "请添加收货地址", false);
                    }
                } else {
                    toLoginActivity();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The `data` parameter here is the result Intent, which hides the GoodsInfo field of the
        // same name. Only the buy-now launches with request code 444 are handled.
        if (requestCode == 444 && resultCode == RESULT_OK) {
            // When the confirm screen reports `isFinish`, the detail page is dropped as well, so
            // going back skips it.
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
        if (info != null) {
            data = info;
            // Until a spec and quantity are chosen, the effective freight is the full freight. The
            // spec callback may later lower it to "0".
            data.MxFreight = info.Freight;
            tv_selected.setText(goodsSize);
            // Builds the free-shipping hint from the threshold and the freight. For example,
            // FullMoney "99" and Freight "10" give "单笔订单不满99，在线支付运费10元".
            tv_freight.setText("单笔订单不满" + info.FullMoney + "，在线支付运费" + info.Freight + "元");
            isCollectGoods(info);
            setBanner(mActivity, mBanner, info.ImageList);
        }
    }

    @Override
    public void setGoodsDetails(GoodsDetails info) {
        // `info` is used without a null check, so this callback expects a non-null details object
        // from the presenter.
        info.NiceChooseGoods = type;
        dataBean = info;
    }

    @Override
    public void setAddressInfo(AddressInfo info) {
        if (info != null) {
            addressInfo = info;
            // Joins province, city, district and detail with no separators. This address then
            // replaces any earlier choice, including one made in the location dialog.
            tv_location.setText(info.ProvinceName + info.CityName + info.DistrictName + info.DetailAddress);
            addressId = info.Id;
        }
    }

    @Override
    public void initData() {
        tv_location.setText("请选择您所在的位置");
        // Ad goods are loaded through the integral-goods call only, so `getGoodsDetails` is never
        // called and `dataBean` stays null for them.
        if (isAd) {
            mPresenter.getIntegralGoodsInfo(mActivity, id);
        } else {
            mPresenter.getGoodsInfo(mActivity, id);
            mPresenter.getGoodsDetails(mActivity, id);
        }
        // The address list is also requested again in `onResume`. An address added elsewhere then
        // shows up when the user comes back.
        mPresenter.getAddressList(mActivity);
        onlineService();//客服

        // The dialog and its listener are created only once, even if `initData` runs again.
        if (dialogStandard == null) {
            dialogStandard = new GoodsStandardDialog(mActivity);
            dialogStandard.setOnCallbackListener(new OnCallbackListener() {
                @Override
                public void onCallback(int i, Object... obj) {
                    // The callback arguments are read by position: count (Long), spec name, unit
                    // price (String) and spec id. The casts fail if the dialog sends other types.
                    long nums = (Long) obj[0];
                    data.Nums = String.valueOf(nums);
                    String specTypeName = (String) obj[1];
                    data.SelectedSize = specTypeName;
                    String price = (String) obj[2];
                    data.SelectedGoodsPrice = price;
                    String specTypeId = (String) obj[3];
                    data.SelectedSizeId = specTypeId;
                    tv_selected.setText(specTypeName + "，" + nums + "件");
                    if (!TextUtils.isEmpty(price)) {
                        // Free shipping applies once price times count reaches the threshold. For
                        // example, price "30" and count 2 give 60, which against FullMoney "50"
                        // makes MxFreight "0". Against "88" it stays at Freight.
                        if (MyUtils.mul(Double.valueOf(price), Double.valueOf(data.Nums)) >= Double.valueOf(data.FullMoney)) {
                            data.MxFreight = "0";
                        } else {
                            data.MxFreight = data.Freight;
                        }
                    }
                    // `i` is the mode the dialog was opened with: 0 select only, 1 add to cart, 2
                    // buy now. Every mode clears `IsSelectedSize`, so later cart or buy clicks
                    // skip the dialog and reuse this selection.
                    switch (i) {
                        case 0:
                            data.IsSelectedSize = false;
                            break;
                        case 1:// 加入购物车
                            data.IsSelectedSize = false;
                            intoShoppingCar();
                            break;
                        case 2:// 立即购买
                            data.IsSelectedSize = false;
                            startActivityForResult(
                                    new Intent(mActivity, ConfirmBuy2Activity.class).putExtra("goodsJson",
                                            JSON.toJSONString(data)).putExtra("addressJson",
                                            JSON.toJSONString(addressInfo)), 444);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Uses the passed `mBanner`, not the field of the same name. Nothing is set up when the
     * context or the banner is null.
     */
    public void setBanner(Context context, Banner mBanner, List<BannerList> banners) {
        if (context != null && mBanner != null) {
            mBanner.setImages(banners).setImageLoader(new BannerImageLoader(R.layout.item_banner))
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            ArrayList<String> images = new ArrayList<String>();
                            // Builds full image URLs by prefixing `API.IMAGE_URL` to each banner's
                            // original path; the list is rebuilt on every click.
                            for (int i = 0; i < banners.size(); i++) {
                                images.add(API.IMAGE_URL + banners.get(i).OriginalPath);
                            }
                        }
                    }).start();
        }
    }

    /**
     * Returned view goes into `fl_banner_bottom`. It is called once from `initView`, before the
     * shared views are looked up.
     */
    public abstract View initBannerBottomView();

    public abstract View initGoodsTitleView();

    public abstract View initGoodsContentView();

    // 收藏商品
    private void collectGoods() {
        showLoading("正在收藏商品...");
        Map<String, String> params = API.getUserTokenMap();
        params.put("goodsId", id);
        ZmVolley.request(new ZmStringRequest(API.Index047_AddCollection, params,
                new VolleySuccessListener(this, "收藏商品", 3) {

            @Override
            public void onSuccessResponse(String result) {
                // The server call is treated as a toggle: each success flips the local flag, and
                // the icon is redrawn from it.
                data.IsCollection = !data.IsCollection;
                isCollectGoods(data);
            }
        }, new VolleyErrorListener(this, "收藏商品", "收藏商品失败，请稍后再试！")), REQUEST_TAG);
    }

    // 是否收藏商品
    private void isCollectGoods(GoodsInfo info) {
        // `collection2` marks a collected item and `collection1` one that is not, drawn as the top
        // compound drawable.
        if (info.IsCollection) {
            tv_collection.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.collection2, 0, 0);
        } else {
            tv_collection.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.collection1, 0, 0);
        }
    }

    // 加入购物车
    private void intoShoppingCar() {
        showLoading("正在加入购物车...");
        Map<String, String> params = API.getUserTokenMap();
        params.put("goodsId", id);
        // Spec id and quantity come from `data`. The spec dialog callback fills them when a
        // selection has been made.
        params.put("specTypeId", data.SelectedSizeId);
        params.put("nums", data.Nums);
        // The success path hides the loading indicator itself before showing the toast.
        ZmVolley.request(new ZmStringRequest(API.Index027_AddUserCartInfo, params,
                new VolleySuccessListener(this, "加入购物车", 0) {

            @Override
            public void onSuccessResponse(String result) {
                dismissLoading();
                AtyUtils.showShort(mActivity, "加入购物车成功", true);
            }
        }, new VolleyErrorListener(this, "加入购物车", "加入购物车失败，请稍后再试！")), REQUEST_TAG);
    }

    // 在线客服—商品客服
    private void onlineService() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        ZmVolley.request(new ZmStringRequest(API.Session024_GetOnlineServiceInfo, params,
                new VolleyDatasListener<OnLineService>(this, "在线客服—商品客服", OnLineService.class) {

                    @Override
                    public void onDatasResponse(List<OnLineService> datas) {
                        // A null or empty reply leaves `onLineServices` unset, and the service
                        // button then does nothing.
                        if (datas != null && datas.size() > 0) {
                            onLineServices = datas;
                        }
                    }

                }, new VolleyErrorListener(this, "在线客服—商品客服")), REQUEST_TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so an address added or edited on another screen
        // refreshes `tv_location` and `addressId`.
        mPresenter.getAddressList(mActivity);
    }
}
