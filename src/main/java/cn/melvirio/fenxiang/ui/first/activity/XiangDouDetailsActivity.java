/*
 * Shows one goods item priced in 享豆 on the shared goods-details screen, reusing the base
 * activity's banner, fragment manager and layout slots. initGoodsTitleView creates and caches the
 * intro and price views. setGoodsInfo later fills them, swaps a details fragment into
 * fl_xd_details and sets the banner images, so the title view must exist before data arrives.
 */
package cn.melvirio.fenxiang.ui.first.activity;

import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.ui.first.fragment.GoodsInfoFragment;

public class XiangDouDetailsActivity extends AbsGoodsDetailsActivity {

	private TextView tv_intro, tv_price;

	@Override
	public void initData() {
		super.initData();
		ll_selector.setVisibility(View.GONE);
		ll_bottom.setVisibility(View.GONE);
		ll_freight.setVisibility(View.GONE);
	}

	@Override
	public void setGoodsInfo(GoodsInfo info) {
		// A null info is ignored and leaves data and the views as they were; each non-null call
		// replaces the previous details fragment with a new one.
		if (info != null) {
			this.data = info;
			tv_intro.setText(info.Title);
			tv_price.setText(SpannableStringUtils.getBuilder(info.Price).append("享豆").setProportion(0.7f).create());
			mFragmentManager.beginTransaction()
					.replace(R.id.fl_xd_details, new GoodsInfoFragment(info.Details)).commit();
			setBanner(mActivity, mBanner, info.ImageList);
		}
	}

	@Override
	public View initGoodsTitleView() {
		View goodsTitleView = View.inflate(mActivity, R.layout.activity_xiangdou_change, null);
		tv_intro = goodsTitleView.findViewById(R.id.tv_intro);
		tv_price = goodsTitleView.findViewById(R.id.tv_price);
		return goodsTitleView;
	}

	@Override
	public View initGoodsContentView() {
		return View.inflate(mActivity, R.layout.activity_goods_detail1_content, null);
	}

	@Override
	public View initBannerBottomView() {
		return View.inflate(mActivity, R.layout.fragment_web, null);
	}
}
