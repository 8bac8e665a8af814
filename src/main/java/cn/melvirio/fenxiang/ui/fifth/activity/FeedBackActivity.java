/*
 * Sends user feedback text together with one required photo. While the user types, a counter shows
 * the characters left out of MAX_COUNT. Submitting checks that both the text and the photo are
 * present, converts the photo to Base64, and then feedBack posts the text and image with the user
 * token. On success, a dialog lets the user close the screen.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.wximageselector.view.PhotoPickerGridView;

import java.util.ArrayList;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {
	
	private EditText et_content;
	private TextView tv_words_num;
	/**
	 * Used only by the remaining-characters label; for example, 15 typed characters show as
	 * 225/240.
	 */
	private static final int MAX_COUNT = 240;// 限制在240字以内
	private PhotoPickerGridView mPhotoPickerGridView;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
			.setTitle("意见反馈")
			.setBackImage(R.drawable.ic_back_20dp)
			.create();
	}
	
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_feedback);
	}

	@Override
	public void initView() {
		et_content = findViewById(R.id.et_content);
		tv_words_num = findViewById(R.id.tv_words_num);
		mPhotoPickerGridView = findViewById(R.id.mPhotoPickerGridView);
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				uploadImage();
			}
		});
	}

	@Override
	public void initData() {
		et_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after each edit; nothing in this code caps the input, so 250 characters
				// would display -10/240.
				tv_words_num.setText(SpannableStringUtils.getBuilder(String.valueOf(MAX_COUNT - s.length())).append("/" + MAX_COUNT).create());
			}
		});
		// The camera is allowed as a source and the picker holds at most one photo.
		mPhotoPickerGridView.setCamera(true);
		mPhotoPickerGridView.setMax(1);
		mPhotoPickerGridView.setDefaultAddRes(R.drawable.feed_back);
		mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.DefaultPhotoPickerImageLoader() {

			@Override
			public void loadImage(String path, ImageView iv) {
				AfApplication.imageLoader.loadImage(path, iv);
			}

			@Override
			public int getRequestCode() {
				// This request code must match the check in onActivityResult.
				return 2;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with any other request code, a non-OK result, or no data are ignored.
		if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			ArrayList<String> photos = data.getStringArrayListExtra("select_result");
			mPhotoPickerGridView.addPhotos(photos);
		}
	}

	/**
	 * 上传图片
	 */
	private void uploadImage(){
		// The text is checked before the photo, and both are required; only the first missing item
		// is reported.
		if(AtyUtils.isTextEmpty(et_content)){
			AtyUtils.showShort(mActivity, "请提供您宝贵的意见", false);
		}else if (mPhotoPickerGridView.getPhotoSize() == 0) {
			AtyUtils.showShort(mActivity,"请选择图片", false);
		} else {
			showLoading("正在上传图片...");
			mPhotoPickerGridView.getBase64Photos(mActivity, ",",
					new PhotoPickerGridView.GetBase64PhotosListener() {
						@Override
						public void getBase64Photos(String photos) {
							// The loading indicator is closed once conversion finishes, before the
							// feedback request starts.
							dismissLoading();
							feedBack(photos);
						}
					});
		}
	}

	/**
	 * 上传反馈内容
	 * @param photos 图片的Base64数据
	 */
	private void feedBack(String photos){
		Map<String, String> params = API.getUserTokenMap();
		params.put("contents", AtyUtils.getText(et_content));
		// photos is the comma-joined Base64 string; with a maximum of one photo it holds a single
		// image.
		params.put("imagesUrl", photos);
		ZmVolley.request(new ZmStringRequest(API.Session021_AddFeedBack, params, new VolleySuccessListener(this, "意见反馈",
				3) {

			@Override
			public void onSuccessResponse(String response) {
				// Only the confirm button closes the screen; cancel keeps the user here.
				new DefaultHintDialog(mActivity).showHintDialog2("取消", "确定", "提示", "谢谢你的建议，我们将不断改进！",
						new DefaultHintDialogListener() {

							@Override
							public void clickConfirmButton() {
								FeedBackActivity.this.finish();
							}

							@Override
							public void clickCancelButton() {
							}
						});
			}
		}, new VolleyErrorListener(this, "意见反馈", "反馈失败，请稍后重试！")), REQUEST_TAG);
	}
}
