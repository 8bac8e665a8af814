/*
 * Specializes the shared goods-details screen by giving the base class three views: a web-layout
 * block under the banner, a title block with name, shipping note, prices and a share button, and a
 * content block whose two radio buttons switch between a details fragment and a reviews fragment.
 * initData runs the base setup, fetches share info to fill the share dialog, then hides the submit
 * view and the VIP list. setGoodsInfo writes the goods fields into the title block and shows the
 * details fragment. The dialog and views are created in the init methods, so these must run before
 * a click, the share response or setGoodsInfo uses them.
 */
package cn.melvirio.fenxiang.ui.first.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.bean.ShareInfo;
import cn.melvirio.fenxiang.dialog.ShareDialog;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.fragment.AppraiseFragment;
import cn.melvirio.fenxiang.ui.first.fragment.GoodsInfoFragment;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Describe: 商品详情2
 */
public class GoodsDetails2Activity extends AbsGoodsDetailsActivity {

    protected TextView tv_content;
    protected TextView tv_intro;
    protected TextView tv_price;
    protected TextView tv_old_price;
    protected LinearLayout ll_open_vip_list;
    private TextView tv_share;
    private ShareDialog shareDialog;
    private RadioGroup rg_tittle;
    private RadioButton rb_details;
    private RadioButton rb_review;
    private View goodsContentView;

    @Override
    public View initBannerBottomView() {
        // The layout is inflated with no parent, so it gets its layout params from the view it is
        // later added to.
        return View.inflate(mActivity, R.layout.fragment_web, null);
    }

    @Override
    public View initGoodsTitleView() {
        View goodsTitleView = View.inflate(mActivity, R.layout.activity_goods_details_tittle, null);
        tv_intro = goodsTitleView.findViewById(R.id.tv_intro);
        tv_share = goodsTitleView.findViewById(R.id.tv_share);
        tv_content = goodsTitleView.findViewById(R.id.tv_content);
        tv_price = goodsTitleView.findViewById(R.id.tv_price);
        tv_old_price = goodsTitleView.findViewById(R.id.tv_old_price);
        ll_open_vip_list = goodsTitleView.findViewById(R.id.ll_open_vip_list);
        // The dialog is created only here, so a share click or the share-info response before this
        // method runs would hit a null field.
        shareDialog = new ShareDialog(mActivity);
        // The activity itself is the listener, and onClick routes the tv_share id to the dialog.
        tv_share.setOnClickListener(this);
        return goodsTitleView;
    }

    @Override
    public View initGoodsContentView() {
        goodsContentView = View.inflate(this, R.layout.activity_goods_detail_content, null);
        rg_tittle = goodsContentView.findViewById(R.id.rg_tittle);
        rb_details = goodsContentView.findViewById(R.id.rb_details);
        rb_review = goodsContentView.findViewById(R.id.rb_review);
        return goodsContentView;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first so its own click handling still works. Any id other than
        // tv_share is left to it alone.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_share:
                shareDialog.showDialog();
                break;
        }
    }

    /**
     * Asks for share info with the user token params and feeds only the first record into the
     * dialog. A null or empty list leaves the dialog without share data. The request carries
     * REQUEST_TAG like the other calls here.
     */
    private void setShareData() {
        Map<String, String> params = API.getUserTokenMap();
        ZmVolley.request(new ZmStringRequest(API.User024_GetShareInfo, params, new VolleyDatasListener<ShareInfo>(this, "分享链接", ShareInfo.class) {
            @Override
            public void onDatasResponse(List<ShareInfo> datas) {
                if (datas != null && datas.size() > 0) {
                    ShareInfo shareInfo = datas.get(0);
                    shareDialog.setShareData(true, shareInfo.Title, "分享给你一个好用的APP，赶快下载体验吧！", shareInfo.Image, shareInfo.Url);
                }
            }
        }, new VolleyErrorListener(this, "分享链接")), REQUEST_TAG);
    }

    @Override
    public void initData() {
        super.initData();
        setShareData();
        // ll_open_vip_list is assigned in initGoodsTitleView, so these lines rely on that method
        // having already run.
        tv_submit.setVisibility(View.GONE);
        ll_open_vip_list.setVisibility(View.GONE);
    }

    @Override
    public void setGoodsInfo(GoodsInfo info) {
        super.setGoodsInfo(info);
        tv_intro.setText(info.Title);
        // For example, FullMoney 99 and Contribution 5 give "商品满99免运费哦\t\t购买商品赠送贡献值5", with two
        // tabs separating the two notes.
        tv_content.setText("商品满" + info.FullMoney + "免运费哦\t\t购买商品赠送贡献值" + info.Contribution);
        tv_price.setText("￥" + AtyUtils.get2Point(info.Price));
        // The old price is a styled string: the label and the amount are both set to the lighter
        // gray, and strikethrough is set after the amount is appended.
        tv_old_price.setText(SpannableStringUtils.getBuilder("原价：")
                .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray))
                .append("￥" + AtyUtils.get2Point(info.OriginPrice))
                .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray))
                .setStrikethrough()
                .create());
        // On the first call no listener is attached yet, so checking the details button starts
        // nothing. That is why the next line adds the details fragment itself.
        rb_details.setChecked(true);
        mFragmentManager.beginTransaction().replace(R.id.fl_fl_details, new GoodsInfoFragment(info.Details)).commit();
        // Each call installs a new listener, which captures the latest info. Each tab switch
        // builds a new fragment that replaces whatever sits in fl_fl_details. The reviews fragment
        // is given the inherited id, not anything from info.
        rg_tittle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_details:
                        mFragmentManager.beginTransaction().replace(R.id.fl_fl_details, new GoodsInfoFragment(info.Details)).commit();
                        break;
                    case R.id.rb_review:
                        mFragmentManager.beginTransaction().replace(R.id.fl_fl_details, new AppraiseFragment(id)).commit();
                        break;
                }
            }
        });
    }
}
