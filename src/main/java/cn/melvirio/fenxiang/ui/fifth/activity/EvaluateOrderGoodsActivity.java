/*
 * Collects a star rating, review text and photos for every goods item of one order, then submits
 * them together. The goods list comes from the "json" intent extra, and initData inflates one row
 * per item into ll_goods. Each row's listeners write the rating and text straight into its
 * OrderGoodsList entry. Row index i is both that row's child position and its photo picker's
 * request code. Tapping the menu item converts the rows' photos to Base64 one row at a time
 * through getBase64, and addEvaluate then posts the whole list as a single JSON array under the
 * order id.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.bean.OrderForumJson;
import cn.melvirio.fenxiang.bean.OrderGoodsList;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.wximageselector.view.PhotoPickerGridView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 发表评价
 */
public class EvaluateOrderGoodsActivity extends BaseActivity {

	/**
	 * Holds one inflated row per goods item, added at the item's own index, so child i always
	 * matches goodsList entry i; onActivityResult and getBase64 depend on that pairing.
	 */
	private LinearLayout ll_goods;

	/**
	 * Entries are changed in place: the rating and text listeners set Star and Content, getBase64
	 * sets Base64, and addEvaluate reads all three.
	 */
	private List<OrderGoodsList> goodsList;

	/**
	 * id is sent as orderId; shop_id is only checked for presence.
	 */
	private String id, shop_id;

	@Override
	public void initIntent(Intent intent) {
		id = intent.getStringExtra("id");
		shop_id = intent.getStringExtra("shop_id");
		String json = intent.getStringExtra("json");
		// If any of the three extras is null or empty, finish() is called on the screen.
		if (TextUtils.isEmpty(id) || TextUtils.isEmpty(shop_id) || TextUtils.isEmpty(json)) {
			finish();
		}
		goodsList = JSON.parseArray(json, OrderGoodsList.class);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("发表评价")
				.setBackImage(R.drawable.ic_back_20dp)
				.setMenuText("发布")
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {

					@Override
					public void onClickMenu(View view) {
						showLoading("正在发表评价...");
						// Starts the conversion chain at row 0; addEvaluate runs only after every
						// row has been handled.
						getBase64(0);
					}
				})
				.setLineHeight(0.5f)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_evaluate_order_goods);
	}

	@Override
	public void initView() {
		ll_goods = findViewById(R.id.ll_goods);
	}

	@Override
	public void initData() {
		for (int i = 0; i < goodsList.size(); i++) {
			final OrderGoodsList item = goodsList.get(i);
			View view = View.inflate(mActivity, R.layout.item_evaluate_order_goods, null);
			ImageView iv_goods_cover = view.findViewById(R.id.iv_goods_cover);
			final RatingBar rb_star = view.findViewById(R.id.rb_star);
			EditText et_content = view.findViewById(R.id.et_content);
			final PhotoPickerGridView mPhotoPickerGridView = view.findViewById(R.id.mPhotoPickerGridView);
			MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.CoverImage, iv_goods_cover);
			rb_star.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
					rb_star.setRating(rating);
					// Math.round turns a fractional rating into a whole star count, for example
					// 3.5 becomes 4 and 2.4 becomes 2.
					item.Star = Math.round(rating);
				}
			});
			et_content.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// A null sequence is stored as an empty string, so Content is never null after
					// the first edit; before any edit it keeps the value parsed from the JSON.
					if (s == null) {
						item.Content = "";
					} else {
						item.Content = s.toString();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			// the item position doubles as the picker's request code
			final int requestCode = i;
			// The row reports its own index as the request code, so a photo result can be routed
			// back to the row that asked for it.
			mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.PhotoPickerImageLoader() {
				private static final long serialVersionUID = 1L;

				@Override
				public void onClickAddPic() {
				}

				@Override
				public void loadImage(String path, ImageView iv) {
					MyApplication.imageLoader.loadImage(path, iv);
				}

				@Override
				public boolean isUploadSelf() {
					return false;
				}

				@Override
				public int getRequestCode() {
					return requestCode;
				}

				@Override
				public int getLayoutId() {
					return 0;
				}

				@Override
				public void deletePic() {
				}
			});
			// Inserting at index i keeps the child order aligned with goodsList.
			ll_goods.addView(view, i);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is used directly as the child index, so a result for code 2 is added to
		// the third row's picker.
		if (resultCode == RESULT_OK && data != null) {
			ArrayList<String> photos = data.getStringArrayListExtra("select_result");
			PhotoPickerGridView mPhotoPickerGridView = ll_goods.getChildAt(requestCode)
					.findViewById(R.id.mPhotoPickerGridView);
			mPhotoPickerGridView.addPhotos(photos);
		}
	}

	/**
	 * 依次转换每个商品的图片，全部完成后提交评价
	 */
	private void getBase64(final int position) {
		// Recursion stops once position reaches the list size; with an empty list, addEvaluate
		// runs at once with an empty array.
		if (position == goodsList.size()) {
			addEvaluate();
		} else {
			PhotoPickerGridView mPhotoPickerGridView = ll_goods.getChildAt(position)
					.findViewById(R.id.mPhotoPickerGridView);
			mPhotoPickerGridView.getBase64Photos(mActivity, ",", new PhotoPickerGridView.GetBase64PhotosListener() {

				@Override
				public void getBase64Photos(String photos) {
					// Stores the row's comma-joined Base64 string and only then moves to the next
					// row, so conversions never overlap.
					goodsList.get(position).Base64 = photos;
					getBase64(position + 1);
				}
			});
		}
	}

	private void addEvaluate() {
		showLoading("正在发表评价...");
		Map<String, String> params = API.getUserTokenMap();
		params.put("orderId", id);
		List<OrderForumJson> list=new ArrayList<>();
		// Builds one OrderForumJson per goods item, in list order, with the star count sent as a
		// string.
		for (int i = 0; i < goodsList.size(); i++) {
			OrderGoodsList data = goodsList.get(i);
			OrderForumJson orderForumJson=new OrderForumJson();
			orderForumJson.orderGoodsId=data.Id;
			orderForumJson.star=String.valueOf(data.Star);
			orderForumJson.contents=data.Content;
			orderForumJson.imageUrl=data.Base64;
			list.add(orderForumJson);
		}
		// The whole array goes as one JSON string in the "data" parameter, alongside the user
		// token entries and orderId.
		params.put("data", JSON.toJSONString(list));
		ZmVolley.request(new ZmStringRequest(API.Index039_AddGoodsEvaluateInfo, params, new VolleySuccessListener(this,
				"发布评价", 3) {

			@Override
			public void onSuccessResponse(String response) {
				// The screen is closed only after a successful response.
				EvaluateOrderGoodsActivity.this.finish();
			}
		}, new VolleyErrorListener(this, "发布评价", "发布评价失败，请稍后再试！")), REQUEST_TAG);
	}

}
