/*
 * Shows one single-page text in a WebView built in code, chosen by the "webTag" extra. initIntent
 * maps the tag to a title. initData maps it to an API address and sends one string request. On
 * success the response is turned into HTML and loaded with MyApplication.HTML_PREFIX in front. The
 * notice tags also pass the "id" extra as a request parameter.
 */
package cn.melvirio.fenxiang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.webkit.WebView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.bean.WebContents;
import cn.melvirio.fenxiang.net.API;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class WebViewActivity extends BaseActivity {

	private WebView mWebView;

	/**
	 * 0 or 1 notice detail, 2 sign-in rules, 3 exchange rules, 4 user agreement, 5 rules, 6
	 * transfer rules. It defaults to 0 when absent.
	 */
	private int webTag;

	private String id;
	private String title = "";
	
	@Override
	public void initIntent(Intent intent) {
		webTag = intent.getIntExtra("webTag", 0);
		id = intent.getStringExtra("id");

		// Tag 0 matches no case here, so its title stays the empty string.
		switch (webTag) {
		case 1:
			title = "公告详情";
			break;
		case 2:
			title = "签到规则";
			break;
		case 3:
			title = "享豆兑换规则";
			break;
		case 4:
			title = "用户协议";
			break;
		case 5:
			title = "规则";
			break;
		case 6:
			title = "享豆规则";
			break;
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		// Uses the title computed in initIntent, so that step must run first.
		return new DefaultTitlebar.Builder(this).setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
				.setBackImage(R.drawable.ic_back_20dp).setTitle(title)
				.setLineHeight(R.dimen.height_divider).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		mWebView = new WebView(mActivity);
		setContent(mWebView);
	}

	@Override
	public void initData() {
		String url = null;
		// Only the notice tags put a parameter in the map, the "id" extra. The other requests send
		// an empty map.
		Map<String, String> params = new HashMap<String, String>();
		switch (webTag) {
		// Tag 0 falls through to tag 1 and fetches the same notice by id.
		case 0:
		case 1:
			url = API.Index004_GetNoticeInfo;
			params.put("id", id);
			break;
		case 2:
			url = API.Index052_GetSignInRule;
			break;
		case 3:
			url = API.Index011_GetIntegralRule;
			break;
		case 4:
			url = API.Session006_GetUserAgreement;
			break;
		case 5:
			url = API.Integral011_GetSinglePageInfo;
			break;
		case 6:
			url = API.Integral029_GetIntegralTransferRule;
			break;
		}
		ZmStringRequest request = new ZmStringRequest(url, params,
				new VolleySuccessListener(this, title) {
					@Override
					public void onSuccessResponse(String response) {
						AtyUtils.i("单页图文", response);
						String contents = "";
						// Tags 0, 1, 5 and 6 return WebContents records; the others return the HTML in "Data"
						if (webTag == 0 || webTag == 1 || webTag == 5 || webTag == 6) {
							List<WebContents> datas = API.parseJson(response,
									WebContents.class);
							// An empty or null list leaves contents as "", so only the prefix is
							// loaded.
							if (datas != null && datas.size() > 0) {
								WebContents data = datas.get(0);
								if (webTag==5||webTag==6) {
									contents = data.Contents;
								} else {
									// Notices get a heading of Title in large black text and
									// AddTime in small grey text, followed by a break and the
									// body.
									contents = "<div><font color='#000000' size='5'>"
										+ data.Title
										+ "</font></div>"
										+ "<div><br><span><font color='#aaaaaa' size='2'>"
										+ data.AddTime
										+ "</font></span></div>";
							contents = contents + "<br>"+ data.Contents;
								}
							}
						} else {
							// Takes the first element of the "Data" array as the ready HTML
							// string.
							contents = JSON.parseObject(response).getJSONArray(
									"Data").getString(0);
						}
						// API.IMAGE_URL is the base URL, so relative image paths in the HTML
						// resolve against it.
						mWebView.loadDataWithBaseURL(API.IMAGE_URL,
								MyApplication.HTML_PREFIX + contents, "text/html",
								"UTF-8", null);
					}
				}, new VolleyErrorListener(this, title));
		// Queued under the activity's REQUEST_TAG.
		ZmVolley.request(request, REQUEST_TAG);
	}

}
