/*
 * Supplies the product-detail screen's header, content and banner-bottom views to
 * AbsGoodsDetailsActivity. setGoodsInfo then fills those views from the loaded GoodsInfo and
 * switches between the details and review fragments. setGoodsInfo uses views that
 * initGoodsTitleView and initGoodsContentView bind, so it depends on those having run first.
 * initData also requests share info for the share dialog and shows either the original price or
 * the VIP price row, depending on type. The VIP row opens a popup that lists all five tier prices.
 */
package cn.melvirio.fenxiang.ui.first.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.ShowVipAdapter;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.bean.ShareInfo;
import cn.melvirio.fenxiang.dialog.ShareDialog;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.fragment.AppraiseFragment;
import cn.melvirio.fenxiang.ui.first.fragment.GoodsInfoFragment;
import cn.melvirio.fenxiang.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class CategoryGoodsDetailsActivity extends AbsGoodsDetailsActivity {
	private TextView tv_intro;
	private TextView tv_content;
	private TextView tv_price;
	private TextView tv_old_price;
	private TextView tv_vip_price;
	private TextView tv_share;
	public LinearLayout ll_open_vip_list;
	/**
	 * Null until setGoodsInfo runs; the VIP popup does nothing while it is null.
	 */
	private GoodsInfo data;
	private View goodsContentView;
	private RadioGroup rg_tittle;
	private RadioButton rb_details;
	private RadioButton rb_review;
	private PopupWindow popupwindow;
	private List<String> vipList;
	private ShowVipAdapter showVipAdapter;
	private ShareDialog shareDialog;

	@Override
	public View initGoodsTitleView() {
		View goodsTitleView = View.inflate(this,
				R.layout.activity_goods_details_tittle, null);

		tv_intro = goodsTitleView.findViewById(R.id.tv_intro);
		tv_content = goodsTitleView.findViewById(R.id.tv_content);
		tv_price = goodsTitleView.findViewById(R.id.tv_price);
		tv_old_price = goodsTitleView
				.findViewById(R.id.tv_old_price);
		tv_share = goodsTitleView.findViewById(R.id.tv_share);
		ll_open_vip_list = goodsTitleView
				.findViewById(R.id.ll_open_vip_list);
		tv_vip_price = goodsTitleView
				.findViewById(R.id.tv_vip_price);
		// Until setShareData's response arrives, this dialog holds no share data from this class.
		shareDialog = new ShareDialog(mActivity);

		tv_share.setOnClickListener((v) -> shareDialog.showDialog());

		ll_open_vip_list.setOnClickListener(new View.OnClickListener() {
			@Override
			@RequiresApi(api = Build.VERSION_CODES.KITKAT)
			public void onClick(View v) {
				// 商品信息尚未加载
				if (data == null) {
					return;
				}
				View popwindow_view = LayoutInflater.from(mActivity).inflate(
						R.layout.item_vip_price_list, null);

				LinearLayout ll_wv = popwindow_view
						.findViewById(R.id.ll_wv);
				ll_wv.setBackground(ContextCompat.getDrawable(mActivity,
						R.drawable.shop_stroke_white_solid_gray_corners_20dp));
				// Sized to its content and focusable. The empty background together with
				// setOutsideTouchable lets a tap outside dismiss it.
				popupwindow = new PopupWindow(popwindow_view,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popupwindow.setBackgroundDrawable(new BitmapDrawable());
				popupwindow.setFocusable(true);
				popupwindow.setTouchable(true);
				popupwindow.setOutsideTouchable(true);
				popupwindow.update();

				// Rebuilt on every tap, from the highest tier down, from the data set by
				// setGoodsInfo.
				vipList = new ArrayList<>();
				vipList.add("钻石会员 ￥" + AtyUtils.get2Point(data.Price5));
				vipList.add("白金会员 ￥" + AtyUtils.get2Point(data.Price4));
				vipList.add("黄金会员 ￥" + AtyUtils.get2Point(data.Price3));
				vipList.add("白银会员 ￥" + AtyUtils.get2Point(data.Price2));
				vipList.add("普通会员 ￥" + AtyUtils.get2Point(data.Price));
				handleListView(popwindow_view);
				// Anchored below the VIP row, shifted up 70 px and aligned right. This gravity
				// overload is why onClick carries the KITKAT requirement.
				popupwindow.showAsDropDown(ll_open_vip_list, 0, -70, Gravity.RIGHT);
			}
		});
		return goodsTitleView;
	}

	/**
	 * Builds a new adapter on each call over the vipList just filled in onClick, so the list
	 * always matches the current data.
	 */
	private void handleListView(View popwindow_view) {
		RecyclerView rv_vip_price = popwindow_view
				.findViewById(R.id.rv_vip_price);
		rv_vip_price.setLayoutManager(new LinearLayoutManager(mActivity));
		showVipAdapter = new ShowVipAdapter(R.layout.item_vip_list, vipList);
		rv_vip_price.setAdapter(showVipAdapter);
		showVipAdapter.setTextColor(R.color.colorTextDarkerGray);
	}

	// 分享
	private void setShareData() {
		Map<String, String> map = API.getUserTokenMap();
		ZmVolley.request(new ZmStringRequest(API.User024_GetShareInfo, map,
				new VolleyDatasListener<ShareInfo>(this, "分享链接",
						ShareInfo.class) {
					@Override
					public void onDatasResponse(List<ShareInfo> datas) {
						if (datas != null && datas.size() > 0) {
							ShareInfo shareInfo = datas.get(0);
							shareDialog.setShareData(true,
									shareInfo.Title,
									"分享给你一个好用的APP，赶快下载体验吧！",
									shareInfo.Image,
									shareInfo.Url);
						}
					}
				}, new VolleyErrorListener(this, "分享链接")), REQUEST_TAG);
	}

	@Override
	public void initData() {
		// The base setup runs first, then the share request is sent.
		super.initData();
		setShareData();

		tv_submit.setVisibility(View.GONE);

		// Type 1 shows the struck-through original price and hides the VIP row, and type 2 does
		// the reverse. Any other value behaves like type 1.
		if (type == 1) {
			ll_open_vip_list.setVisibility(View.GONE);
			tv_old_price.setVisibility(View.VISIBLE);
		} else if (type == 2) {
			tv_old_price.setVisibility(View.GONE);
			ll_open_vip_list.setVisibility(View.VISIBLE);
		} else{
			tv_old_price.setVisibility(View.VISIBLE);
			ll_open_vip_list.setVisibility(View.GONE);
		}
	}

	@Override
	public void setGoodsInfo(GoodsInfo data) {
		this.data = data;
		tv_intro.setText(data.Title);
		tv_content.setText(SpannableStringUtils.getBuilder("商品满" + data.FullMoney + "元免运费哦").append(" \t ")
				.setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite))
				.append("购买商品赠送贡献值" + data.Contribution).create());
		// tv_price and tv_vip_price get the same text, computed by MyUtils.setVipPrice from all
		// five tier prices.
		tv_price.setText("￥" + MyUtils.setVipPrice(mActivity, data.Price,
				data.Price2, data.Price3, data.Price4, data.Price5));
		tv_old_price.setText(SpannableStringUtils.getBuilder("原价：")
				.setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray))
				.append("￥" + AtyUtils.get2Point(data.OriginPrice)).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray))
				.setStrikethrough().create());

		tv_vip_price.setText("￥" + MyUtils.setVipPrice(mActivity, data.Price,
				data.Price2, data.Price3, data.Price4, data.Price5));

		// The tab listener is set only after this call, so checking details fires nothing; the
		// details fragment is placed by hand here.
		rb_details.setChecked(true);
		mFragmentManager.beginTransaction()
				.replace(R.id.fl_fl_details, new GoodsInfoFragment(data.Details))
				.commit();

		// Set again on every setGoodsInfo call, replacing the previous listener. The review tab
		// builds AppraiseFragment from the id held by the base class.
		rg_tittle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (group.getCheckedRadioButtonId()) {
				case R.id.rb_details:
					mFragmentManager
							.beginTransaction()
							.replace(R.id.fl_fl_details,
									new GoodsInfoFragment(data.Details))
							.commit();
					break;
				case R.id.rb_review:
					mFragmentManager
							.beginTransaction()
							.replace(R.id.fl_fl_details,
									new AppraiseFragment(id))
							.commit();
					break;
				default:
					break;
				}
			}
		});

		// Called last, after this class has filled its own views.
		super.setGoodsInfo(data);
	}

	@Override
	public View initGoodsContentView() {
		goodsContentView = View.inflate(this,
				R.layout.activity_goods_detail_content, null);
		rg_tittle = goodsContentView.findViewById(R.id.rg_tittle);
		rb_details = goodsContentView
				.findViewById(R.id.rb_details);
		rb_review = goodsContentView.findViewById(R.id.rb_review);

		return goodsContentView;
	}

	@Override
	public View initBannerBottomView() {
		// The banner-bottom area is a web fragment layout inflated with nothing bound to it here.
		return View.inflate(this, R.layout.fragment_web, null);
	}
}
