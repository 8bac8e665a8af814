package cn.melvirio.fenxiang.ui.fifth.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.bean.AboutUs;
import cn.melvirio.fenxiang.net.API;

import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("关于我们")
				.setBackImage(R.drawable.ic_back_20dp)
				.setLineHeight(0.5f)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_about_us);
	}

	private SuperImageView iv_avatar;
	private TextView tv_wechat_name;
	private TextView tv_email;
	private TextView tv_phone;
	private TextView tv_name;
	private TextView tv_intro;

	@Override
	public void initView() {
		iv_avatar = findViewById(R.id.iv_avatar);
		tv_wechat_name = findViewById(R.id.tv_wechat_name);
		tv_email = findViewById(R.id.tv_email);
		tv_phone = findViewById(R.id.tv_phone);
		tv_name = findViewById(R.id.tv_name);
		tv_intro = findViewById(R.id.tv_intro);
	}

	@Override
	public void initData() {
		// The listener hands back the response as a list of AboutUs objects, and the request is
		// queued under this activity's REQUEST_TAG.
		ZmStringRequest request = new ZmStringRequest(API.Session022_GetAboutUs,
				new VolleyDatasListener<AboutUs>(this, "关于我们", AboutUs.class) {

					@Override
					public void onDatasResponse(List<AboutUs> datas) {
						// Only the first record is used; a null or empty list leaves the views as
						// the layout defines them.
						if (datas != null && datas.size() > 0) {
							AboutUs info = datas.get(0);
							// LogoImage is a path relative to API.IMAGE_URL, so the two are joined
							// to form the full image URL.
							MyApplication.imageLoader.loadImage(API.IMAGE_URL + info.LogoImage, iv_avatar);
							tv_wechat_name.setText(info.WeChat);
							tv_email.setText(info.Email);
							tv_phone.setText(info.ServicePhone);
							tv_name.setText(info.CopyRight);
						}
					}
				}, new VolleyErrorListener(this, "关于我们"));
		ZmVolley.request(request, REQUEST_TAG);
	}

}
