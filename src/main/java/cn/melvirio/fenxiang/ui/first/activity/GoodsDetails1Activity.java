/*
 * Fills in the base goods-details page for a time-limited item. It supplies three inflated parts
 * (banner bottom, title and content) and hides the buy and cart buttons. When goods data arrives,
 * it shows the price, a struck-through old price, a countdown, total stock across specs,
 * free-shipping and freight text, and a details fragment. When the countdown ends, initData runs
 * again to reload the page.
 */
package cn.melvirio.fenxiang.ui.first.activity;

import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.bean.GoodsSize;
import cn.melvirio.fenxiang.ui.first.fragment.GoodsInfoFragment;
import cn.melvirio.fenxiang.widget.CountDownView;

import java.util.List;

public class GoodsDetails1Activity extends AbsGoodsDetailsActivity {

    private FrameLayout fl_xd_details;
    private TextView tv_price;
    private TextView tv_old_price;
    private TextView tv_stock;
    private TextView tv_intro;
    private TextView tv_title;
    private TextView tv_sales;
    private CountDownView mCountDown;

    /**
     * Total stock across every spec; it is rebuilt from zero each time goods data arrives.
     */
    private int stocks;

    @Override
    public View initBannerBottomView() {
        View bannerBottomView = View.inflate(mActivity, R.layout.activity_goods_detail_mx_banner_button, null);
        tv_price = bannerBottomView.findViewById(R.id.tv_price);
        tv_old_price = bannerBottomView.findViewById(R.id.tv_old_price);
        mCountDown = bannerBottomView.findViewById(R.id.mCountDown);
        return bannerBottomView;
    }

    @Override
    public View initGoodsTitleView() {
        View goodsTitleView = View.inflate(mActivity, R.layout.activity_goods_detail_mx_tittle, null);
        tv_intro = goodsTitleView.findViewById(R.id.tv_intro);
        tv_stock = goodsTitleView.findViewById(R.id.tv_stock);
        tv_sales = goodsTitleView.findViewById(R.id.tv_sales);
        return goodsTitleView;
    }

    @Override
    public View initGoodsContentView() {
        View goodsContentView = View.inflate(mActivity, R.layout.activity_goods_detail1_content, null);
        fl_xd_details = goodsContentView.findViewById(R.id.fl_xd_details);
        tv_title = goodsContentView.findViewById(R.id.tv_title);
        tv_title.setTextColor(ContextCompat.getColor(mActivity, R.color.colorText));
        tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        return goodsContentView;
    }

    @Override
    public void initData() {
        super.initData();

        tv_submit.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the cart button's space in the bottom bar.
        tv_shop_car.setVisibility(View.INVISIBLE);

        mCountDown.setOnCountDownListener(new CountDownView.OnCountDownListener() {
            @Override
            public void countDownFinish() {
                // Re-runs the whole initData, including the base class's version, and registers
                // this listener again.
                initData();
            }
        });
    }

    @Override
    public void setGoodsInfo(GoodsInfo info) {
        super.setGoodsInfo(info);
        List<GoodsSize> specItemTypeList = info.SpecItemTypeList;
        // The reset matters because setGoodsInfo can run again after the countdown reload. For
        // example, specs with Stock "3" and "5" give 8; a non-numeric Stock makes parseInt throw.
        stocks = 0;
        for (GoodsSize goodsSize : specItemTypeList) {
            stocks += Integer.parseInt(goodsSize.Stock);
        }
        tv_price.setText("￥" + AtyUtils.get2Point(info.Price));
        tv_old_price.setText("￥" + AtyUtils.get2Point(info.OriginPrice));
        // setFlags replaces all of the paint's flags with only the strikethrough flag.
        tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        //倒计时
        if (info.ExpireSeconds != 0) {
            // ExpireSeconds is converted to milliseconds, so 90 becomes 90000; a zero value starts
            // no countdown.
            mCountDown.setTimeDay(info.ExpireSeconds * 1000);
            mCountDown.start();
        }
        tv_stock.setText("库存" + stocks);
        tv_intro.setText(info.Title);
        tv_sales.setText("满" + info.FullMoney + "免运费");

        tv_freight.setText("在线支付运费" + info.Freight + "元");

        // Using replace swaps out any earlier details fragment when the data is reloaded.
        mFragmentManager.beginTransaction().replace(R.id.fl_xd_details, new GoodsInfoFragment(info.Details)).commit();
    }
}
