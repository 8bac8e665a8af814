package cn.melvirio.fenxiang.ui.first.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.base.BaseFragment;
import cn.melvirio.fenxiang.net.API;

/**
 * A system-recreated instance goes through the no-arg constructor and reads datas back from the
 * arguments.
 */
@SuppressLint("ValidFragment")
public class OpenVipRule extends BaseFragment {

    private WebView mWebView;
    private NestedScrollView scrollView;

    public OpenVipRule() {
    }

    public OpenVipRule(String datas) {
        Bundle args = new Bundle();
        args.putString("datas", datas);
        setArguments(args);
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        scrollView = new NestedScrollView(mActivity);
        mWebView = new WebView(mActivity);
        scrollView.addView(mWebView);
        return scrollView;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {
        // Prepends MyApplication.HTML_PREFIX to the HTML. The base URL makes relative links in the content
        // resolve against the server host.
        mWebView.loadDataWithBaseURL(API.IMAGE_URL, MyApplication.HTML_PREFIX + getArguments().getString("datas"), "text/html", "UTF-8", null);
    }
}
