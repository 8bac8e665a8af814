/*
 * Collects and submits a store-opening application. initData pre-fills the form from the user's
 * stored store info, including three photos (ID card front, ID card back, business licence), each
 * turned into Base64 once it loads so it can be resubmitted unchanged. Tapping a photo records its
 * slot in type and opens the upload dialog; the picked bitmap comes back through getImageBitmap,
 * which replaces that slot's view and Base64 string. The title bar's submit menu runs applyShop,
 * which validates the fields, sends the form with the user token and, on success, records the shop
 * state and moves to AuditingActivity.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.base.BaseImageActivity;
import cn.melvirio.fenxiang.bean.StoreInfo;
import cn.melvirio.fenxiang.net.API;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;
import zm.imageloader.LoadingBitmapListener;

/**
 * 申请开通店铺
 */
public class ApplicationOpenShopActivity extends BaseImageActivity implements View.OnClickListener {

	@Override
	public BaseTitlebar initTitlebar() {
		// The submit menu item is the only caller of applyShop in this class.
		return new DefaultTitlebar.Builder(this)
				.setTitle("申请开通店铺")
				.setMenuText("提交")
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {

					@Override
					public void onClickMenu(View view) {
						applyShop();
					}
				})
				.setBackImage(R.drawable.ic_back_20dp)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_application_open_shop);
	}

	private EditText et_user_name;
	private EditText et_user_idcard;
	private EditText et_user_phone;
	private ImageView iv_font;
	private ImageView iv_behind;
	private ImageView iv_bg;
	private EditText et_shop_intro;

	@Override
	public void initView() {
		et_user_name = findViewById(R.id.et_user_name);
		et_user_idcard = findViewById(R.id.et_user_idcard);
		et_user_phone = findViewById(R.id.et_user_phone);
		iv_font = findViewById(R.id.iv_font);
		iv_behind = findViewById(R.id.iv_behind);
		iv_bg = findViewById(R.id.iv_bg);
		et_shop_intro = findViewById(R.id.et_shop_intro);

		iv_font.setOnClickListener(this);
		iv_behind.setOnClickListener(this);
		iv_bg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// type tells getImageBitmap which slot gets the picked image: 1 is the ID front, 2 the ID
		// back, 3 the business licence. It is set before the dialog opens because the image only
		// arrives later.
		switch (v.getId()) {
			case R.id.iv_font:
				type = 1;
				break;
			case R.id.iv_behind:
				type = 2;
				break;
			case R.id.iv_bg:
				type = 3;
				break;
		}
		dialogUpload.showDialog();
	}

	@Override
	public void initData() {
		// The token map identifies the user, so the server returns that user's stored application
		// data.
		ZmStringRequest request = new ZmStringRequest(API.User026_GetStoreInfo, API.getUserTokenMap(),
				new VolleyDatasListener<StoreInfo>(this, "我的店铺信息", StoreInfo.class) {

					@Override
					public void onDatasResponse(List<StoreInfo> datas) {
						if (datas != null && datas.size() > 0) {
							StoreInfo info = datas.get(0);
							et_user_name.setText(info.RealName);
							// Puts the cursor at the end of the pre-filled name.
							et_user_name.setSelection(info.RealName.length());
							et_user_idcard.setText(info.IDCardNo);
							et_user_phone.setText(info.Phone);

							// Each download callback stores the bitmap's Base64 in the matching
							// field. A previously submitted photo then passes applyShop's checks
							// without being picked again. If a download fails, that field stays
							// empty and the photo must be uploaded again.
							MyApplication.imageLoader.loadImage(API.IMAGE_URL + info.IDCardImage1, iv_font, new LoadingBitmapListener() {

								@Override
								public void loadingBitmapSuccess(Bitmap bitmap) {
									base64Avatar = bitmapToBase64(bitmap);
								}

								@Override
								public void loadingBitmapFailed() {

								}
							});
							MyApplication.imageLoader.loadImage(API.IMAGE_URL + info.IDCardImage2, iv_behind, new LoadingBitmapListener() {

								@Override
								public void loadingBitmapSuccess(Bitmap bitmap) {
									base64Avatar1 = bitmapToBase64(bitmap);
								}

								@Override
								public void loadingBitmapFailed() {

								}
							});
							MyApplication.imageLoader.loadImage(API.IMAGE_URL + info.BusinessLicenceImage, iv_bg, new LoadingBitmapListener() {

								@Override
								public void loadingBitmapSuccess(Bitmap bitmap) {
									base64Avatar2 = bitmapToBase64(bitmap);
								}

								@Override
								public void loadingBitmapFailed() {

								}
							});

							et_shop_intro.setText(info.Infor);
						}
					}
				}, new VolleyErrorListener(this, "我的店铺信息"));
		ZmVolley.request(request, REQUEST_TAG);
	}

	/**
	 * Slot from the last photo tap. It stays 0 until a tap, and 0 matches no case in
	 * getImageBitmap.
	 */
	private int type;
	/**
	 * Base64 of the ID front, ID back and business licence, in that order. An empty string means
	 * not yet provided, and applyShop rejects that.
	 */
	private String base64Avatar = "";
	private String base64Avatar1 = "";
	private String base64Avatar2 = "";

	@Override
	public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
		// A null bitmap changes nothing, so the slot keeps its current photo and Base64 string.
		if (imageBitmap != null) {
			switch (type) {
				case 1:
					iv_font.setImageBitmap(imageBitmap);
					base64Avatar = bitmapToBase64(imageBitmap);
					break;
				case 2:
					iv_behind.setImageBitmap(imageBitmap);
					base64Avatar1 = bitmapToBase64(imageBitmap);
					break;
				case 3:
					iv_bg.setImageBitmap(imageBitmap);
					base64Avatar2 = bitmapToBase64(imageBitmap);
					break;

			}
		}
	}

	@Override
	public void getImageBitmap(Bitmap imageBitmap) {

	}

	/**
	 * Checks run in a fixed order and stop at the first failure, showing either the field's hint
	 * or a specific message. For example, a 17-character ID number passes the empty check but
	 * fails the length-18 check. Photos are checked licence first, then ID front, then ID back.
	 */
	private void applyShop() {
		if (AtyUtils.isTextEmpty(et_user_name)) {
			AtyUtils.showShort(mActivity, et_user_name.getHint(), false);
			return;
		}
		String idcardNo = AtyUtils.getText(et_user_idcard);
		if (TextUtils.isEmpty(idcardNo)) {
			AtyUtils.showShort(mActivity, et_user_idcard.getHint(), false);
			return;
		}
		if (idcardNo.length() != 18) {
			AtyUtils.showShort(mActivity, "请输入正确的身份证号", false);
			return;
		}
		String phone = AtyUtils.getText(et_user_phone);
		if (TextUtils.isEmpty(phone)) {
			AtyUtils.showShort(mActivity, et_user_phone.getHint(), false);
			return;
		}
		if (!AtyUtils.isMobile(phone)) {
			AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
			return;
		}
		if (TextUtils.isEmpty(base64Avatar2)) {
			AtyUtils.showShort(mActivity, "请上传营业执照", false);
			return;
		}
		if (TextUtils.isEmpty(base64Avatar)) {
			AtyUtils.showShort(mActivity, "请上传身份证正面", false);
			return;
		}
		if (TextUtils.isEmpty(base64Avatar1)) {
			AtyUtils.showShort(mActivity, "请上传身份证反面", false);
			return;
		}

		// The loading indicator appears only after every check has passed.
		showLoading("正在申请店铺...");

		// A fresh token map is the base; the form text and the three Base64 images are added as
		// plain string parameters.
		Map<String, String> map = API.getUserTokenMap();
		map.put("name", AtyUtils.getText(et_user_name));
		map.put("idcardNo", idcardNo);
		map.put("phone", phone);
		map.put("idcard1", base64Avatar);
		map.put("idcard2", base64Avatar1);
		map.put("businessLicence", base64Avatar2);
		map.put("info", AtyUtils.getText(et_shop_intro));

		ZmStringRequest request = new ZmStringRequest(API.User020_AddStoreApply, map, new VolleySuccessListener(
				this, "申请店铺", 3) {
			@Override
			public void onSuccessResponse(String response) {
				// Stores shop state 1 and passes the same status to AuditingActivity as
				// EnumVerifyStatus. finish removes the form, so Back does not return to it.
				SpUtils.putData(mActivity, "user_shop_state", 1);
				startActivity(new Intent(mActivity, AuditingActivity.class)
						.putExtra("EnumVerifyStatus", 1));
				finish();
			}
		}, new VolleyErrorListener(this, "申请店铺", "申请店铺失败，请稍后再试！"));
		ZmVolley.request(request, REQUEST_TAG);
	}
}
