/*
 * Shows goods-detail HTML in a WebView wrapped in a NestedScrollView, both built in code rather
 * than from a layout. The HTML comes from the constructor and initData loads it once the view
 * exists. A type of 1 gives the WebView a pink background.
 */
package cn.melvirio.fenxiang.ui.first.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.base.BaseFragment;
import cn.melvirio.fenxiang.net.API;

@SuppressLint("ValidFragment")
public class GoodsInfoFragment extends BaseFragment {

	private String datas;
	/**
	 * Defaults to 0, which keeps the WebView's own background; only 1 changes it.
	 */
	private int type;

	public GoodsInfoFragment() {

	}

	/**
	 * The HTML is held only in a field; the empty constructor leaves it null.
	 */
	public GoodsInfoFragment(String datas) {
		this.datas = datas;
	}

	public GoodsInfoFragment(String datas, int type) {
		this.datas = datas;
		this.type = type;
	}

	private WebView mWebView;
	private NestedScrollView scrollView;

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		scrollView = new NestedScrollView(mActivity);
		mWebView = new WebView(mActivity);
		if (type == 1) {
			mWebView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorPinkBg));
		}
		scrollView.addView(mWebView);
		return scrollView;
	}

	@Override
	public void initView(View view) {
	}

	@Override
	public void initData() {
		// MyApplication.HTML_PREFIX is prepended to the HTML, and relative links resolve against the base
		// URL. A null datas is appended as the text "null".
		mWebView.loadDataWithBaseURL(API.IMAGE_URL, MyApplication.HTML_PREFIX + datas, "text/html", "UTF-8", null);
	}
}
