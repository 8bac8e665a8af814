/*
 * Online message form: the user enters a title, details, one photo, a name and a phone number, and
 * the message type comes from the intent. Picked photos come back through onActivityResult under
 * request code 2 and are added to the picker grid. Submitting checks the fields in a fixed order,
 * converts the photo to base64, and posts everything with the user token. The screen finishes only
 * when the server reports success.
 */
package cn.melvirio.fenxiang.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.utils.MyUtils;
import cn.melvirio.wximageselector.view.PhotoPickerGridView;

import java.util.ArrayList;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Describe: 在线留言
 */
public class OnLineWordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Required "type" extra, sent unchanged as enumOnlineServiceType. An empty value finishes the
     * screen in initIntent.
     */
    private String type;
    private EditText et_input_tittle;
    private EditText et_input_detail;
    private EditText et_input_phone;
    private EditText et_input_name;
    private RelativeLayout rl_selector_phone;
    private PhotoPickerGridView mPhotoPickerGridView;
    private TextView tv_submit;

    @Override
    public void initIntent(Intent intent) {
        type = intent.getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .setBackImage(R.drawable.ic_back_20dp)
                .setTitle("在线留言")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_on_line_word);
    }

    @Override
    public void initView() {
        et_input_tittle = findViewById(R.id.et_input_tittle);
        et_input_detail = findViewById(R.id.et_input_detail);
        mPhotoPickerGridView = findViewById(R.id.mPhotoPickerGridView);
        et_input_name = findViewById(R.id.et_input_name);
        et_input_phone = findViewById(R.id.et_input_phone);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                uploadImage();
                break;
        }
    }

    @Override
    public void initData() {
        // The camera is allowed, at most one photo can be chosen, and feed_back is the add-photo
        // tile.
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
                // This request code must equal the 2 checked in onActivityResult, or picked photos
                // are never added.
                return 2;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result with data is used, and its paths under "select_result"
        // are appended to the grid.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("select_result");
            mPhotoPickerGridView.addPhotos(photos);
        }
    }

    /**
     * The checks run in order and stop at the first failure with one toast. For example, an empty
     * title together with an empty phone shows only "请输入标题". The phone must pass MyUtils.isMobile,
     * not just be non-empty.
     */
    private void uploadImage() {
        if (AtyUtils.isTextEmpty(et_input_tittle)) {
            AtyUtils.showShort(mActivity, "请输入标题", false);
        } else if (AtyUtils.isTextEmpty(et_input_detail)) {
            AtyUtils.showShort(mActivity, "请填写详情", false);
        } else if (mPhotoPickerGridView.getPhotoSize() == 0) {
            AtyUtils.showShort(mActivity, "请选择图片", false);
        } else if (AtyUtils.isTextEmpty(et_input_name)) {
            AtyUtils.showShort(mActivity, "请输入姓名", false);
        } else if (AtyUtils.isTextEmpty(et_input_phone)) {
            AtyUtils.showShort(mActivity, "请输入电话", false);
        } else if (!MyUtils.isMobile(AtyUtils.getText(et_input_phone))) {
            AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
        } else {
            // The loading dialog covers only the base64 step. It is dismissed inside the callback,
            // before the network request starts.
            showLoading("正在上传图片...");
            // Encoded photos are joined with ",". With the one-photo limit, the value is a single
            // encoding.
            mPhotoPickerGridView.getBase64Photos(mActivity, ",", new PhotoPickerGridView.GetBase64PhotosListener() {
                @Override
                public void getBase64Photos(String base64) {
                    dismissLoading();
                    Map<String, String> params = API.getUserTokenMap();
                    params.put("title", AtyUtils.getText(et_input_tittle));
                    params.put("content", AtyUtils.getText(et_input_detail));
                    params.put("imageUrl", base64);
                    params.put("name", AtyUtils.getText(et_input_name));
                    params.put("phone", AtyUtils.getText(et_input_phone));
                    params.put("enumOnlineServiceType", type);
                    // On success the screen closes. On error VolleyErrorListener handles it, and
                    // the form stays open with its inputs.
                    ZmVolley.request(new ZmStringRequest(API.Session024_AddOnlineService, params, new VolleySuccessListener(OnLineWordActivity.this, "在线留言", 3) {
                        @Override
                        public void onSuccessResponse(String response) {
                            finish();
                        }
                    }, new VolleyErrorListener(OnLineWordActivity.this, "在线留言")), REQUEST_TAG);
                }
            });
        }
    }
}
