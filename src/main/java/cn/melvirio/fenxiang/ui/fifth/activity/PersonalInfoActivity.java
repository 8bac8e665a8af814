/*
 * Shows and edits the user's profile. initData asks the presenter for user info, and setUserInfo
 * fills the avatar, nickname, gender and phone, keeping gender as a code. Tapping the avatar opens
 * the upload dialog; a picked image goes to a square cropper, and the cropped bitmap is shown and
 * kept as a Base64 string. The save button checks avatar, nickname and gender, then posts them
 * with the user token. A LoginEvent subscriber reloads the user info.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.StringWheelDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.base.BaseImageActivity;
import cn.melvirio.fenxiang.bean.UsersInfo;
import cn.melvirio.fenxiang.event.LoginEvent;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.presenter.UserInfoPresenter;
import cn.melvirio.fenxiang.view.UserInfoView;

import com.squareup.otto.Subscribe;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;
import zm.imageloader.LoadingBitmapListener;

/**
 * 个人资料
 *
 */
public class PersonalInfoActivity extends BaseImageActivity<UserInfoPresenter> implements
		UserInfoView, View.OnClickListener{

	private ImageView iv_avatar;
	private LinearLayout rl_name;
	private TextView tv_nick_name;
	private RelativeLayout rl_sex;
	private TextView tv_sex;
	private TextView tv_phone;
	private TextView tv_save;
	
	/**
	 * Starts empty, so toSave refuses to save until a bitmap has passed through getImageBitmap,
	 * either from the cropper or from the loaded profile image.
	 */
	private String base64Avatar = "";
	/**
	 * Gender code sent on save: "1" for 男 and "2" for 女. It stays null until the profile loads or
	 * the user picks a value.
	 */
	private String gender;
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("我的资料").setBackImage(R.drawable.ic_back_20dp).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_personal_info);
	}
	
	@Override
	public void initView() {
		iv_avatar = findViewById(R.id.iv_avatar);
		rl_name = findViewById(R.id.rl_name);
		tv_nick_name = findViewById(R.id.tv_nick_name);
		rl_sex = findViewById(R.id.rl_sex);
		tv_sex = findViewById(R.id.tv_sex);
		tv_phone = findViewById(R.id.tv_phone);
		tv_save = findViewById(R.id.tv_save);
		rl_sex.setOnClickListener(this);
		iv_avatar.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avatar:
			dialogUpload.showDialog();
			break;
		case R.id.rl_sex:
			List<String> sex = new ArrayList<>();
			sex.add("男");
			sex.add("女");
			new StringWheelDialog(mActivity, new OnCallbackListener(){

				@Override
				public void onCallback(int type, Object... obj) {
					// The picked label is read as obj[type] and mapped with the same rule
					// setUserInfo uses; a label other than the two listed leaves gender unchanged.
					String sex = (String) obj[type];
					tv_sex.setText(sex);
					if (sex.equals("男")) {
						gender = "1";
					}else if (sex.equals("女")) {
						gender = "2";
					}
				}
			}, 1).showStringWheelDialog("请选择性别", sex);
			break;
		case R.id.tv_save:
			toSave();
			break;
		}
	}

	@Override
	public void initData() {
		mPresenter.getUserInfo(mActivity);
	}

    @Override
    public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
        // The picked image is not used directly. It is sent to the cropper with a 1:1 aspect
        // ratio, and the crop comes back through onActivityResult.
        CropImage.activity(imageUri).setAspectRatio(1, 1).start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the cropper's request code is handled here; other results go only to the base
        // class. A null result or URI is ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (result != null && result.getUri() != null) {
                // The cropped URI is turned into a bitmap and passed to the one-argument
                // getImageBitmap, which shows and encodes it.
                getImageBitmap(uriToBitmap(result.getUri()));
            }
        }
    }

	@Subscribe
	public void updateUserState(LoginEvent event){
		// Reloads the profile on any LoginEvent, whatever it carries.
		mPresenter.getUserInfo(mActivity);
	}
	
	@Override
	public void getImageBitmap(Bitmap imageBitmap) {
		if (imageBitmap != null) {
			iv_avatar.setImageBitmap(imageBitmap);
			// Encoding happens here, so the string sent on save comes from the bitmap last passed
			// to this method.
			base64Avatar = bitmapToBase64(imageBitmap);
		}
	}

	@Override
	public UserInfoPresenter initPresenter() {
		return new UserInfoPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void setUserInfo(UsersInfo user) {
    	if(user!=null){
			// The avatar URL is the image base URL joined with the user's path, with user_head as
			// the placeholder. A successful load also runs through getImageBitmap, so the server
			// avatar fills base64Avatar and passes the avatar check in toSave without a new pick.
			MyApplication.imageLoader.loadImage(API.IMAGE_URL + user.AvatarImage,
					iv_avatar, R.drawable.user_head, new LoadingBitmapListener() {
						
						@Override
						public void loadingBitmapSuccess(Bitmap bitmap) {
							getImageBitmap(bitmap);
						}
						
						@Override
						public void loadingBitmapFailed() {
						}
					});
    		tv_nick_name.setText(user.NickName);
    		tv_sex.setText(user.Gender);
			// The server's gender text is shown as is and mapped to the code; any other text keeps
			// the previous code.
			if ("男".equals(user.Gender)) {
				gender = "1";
			}else if ("女".equals(user.Gender)) {
				gender = "2";
			}
    		tv_phone.setText(user.Phone);
    	}
	}

	private void toSave(){
		// Checks stop at the first missing value with a toast: avatar string, then nickname text,
		// then gender code.
		if (TextUtils.isEmpty(base64Avatar)) {
			AtyUtils.showShort(mActivity, "请选择头像", false);
		}else if (AtyUtils.isTextEmpty(tv_nick_name)) {
			AtyUtils.showShort(mActivity, "请输入昵称", false);
		}else if (TextUtils.isEmpty(gender)) {
			AtyUtils.showShort(mActivity, "请选择性别", false);
		}else {
			Map<String, String> params = API.getUserTokenMap();
			params.put("nickName", AtyUtils.getText(tv_nick_name));
			params.put("avatarImage", base64Avatar);
			params.put("gender", gender);
			// The success handler does nothing further, so the screen stays open after saving.
			ZmVolley.request(new ZmStringRequest(API.User002_UpdateUserInfo, params,
					new VolleySuccessListener(this,"修改个人资料",3) {
				
						@Override
						public void onSuccessResponse(String response) {
						}
					}, new VolleyErrorListener(this,"修改个人资料","修改失败，请稍后重试！")),REQUEST_TAG);
		}
	}
}
