// Replacement of the maker's framework for this app: the activity template (intent, title bar, content, presenter, views, data) with loading and request cleanup.
package cn.melvirio.aframework.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.R;
import cn.melvirio.aframework.manager.AtyManager;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.view.IBaseView;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;

public abstract class AfActivity<P extends BasePresenter> extends AppCompatActivity implements IBaseView {

    protected Activity mActivity;
    protected P mPresenter;
    protected FragmentManager mFragmentManager;

    /** Tag of this screen's requests, cancelled in onDestroy. */
    protected final String REQUEST_TAG = getClass().getName() + "@" + System.identityHashCode(this);

    private FrameLayout fl_content;
    private Dialog loadingDialog;

    /**
     * Runs initIntent, then (unless the screen is finishing) initTitlebar, initContent,
     * initPresenter, onAttachView, initView and initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mFragmentManager = getSupportFragmentManager();
        AtyManager.getInstance().addActivity(this);
        BusProvider.getInstance().register(this);

        initIntent(getIntent());
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.af_activity);
        fl_content = (FrameLayout) findViewById(R.id.fl_fragment);
        BaseTitlebar titlebar = initTitlebar();
        if (titlebar != null) {
            LinearLayout root = (LinearLayout) findViewById(R.id.af_ll_root);
            root.addView(titlebar.getView(), 0, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        initContent(savedInstanceState);
        mPresenter = initPresenter();
        onAttachView();
        initView();
        initData();
    }

    public void initIntent(Intent intent) {
    }

    /**
     * Null means no title bar.
     */
    public BaseTitlebar initTitlebar() {
        return null;
    }

    /**
     * Calls setContent, or leaves the empty content area R.id.fl_fragment for fragments.
     */
    public abstract void initContent(Bundle savedInstanceState);

    public void setContent(@LayoutRes int layoutId) {
        setContent(getLayoutInflater().inflate(layoutId, fl_content, false));
    }

    /**
     * Puts the view in the content area. If the view holds its own R.id.fl_fragment, that one
     * becomes the fragment container.
     */
    public void setContent(View view) {
        fl_content.addView(view);
        if (view.findViewById(R.id.fl_fragment) != null) {
            fl_content.setId(View.NO_ID);
        }
    }

    public P initPresenter() {
        return null;
    }

    public void onAttachView() {
    }

    public abstract void initView();

    public abstract void initData();

    @Override
    public void showLoading(CharSequence message) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.af_dialog_loading);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        ((TextView) loadingDialog.findViewById(R.id.af_tv_message)).setText(message);
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showSoftKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(focus, 0);
        }
    }

    @Override
    public void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public String getRequestTag() {
        return REQUEST_TAG;
    }

    /**
     * Cancels this screen's requests, detaches the presenter and undoes the registrations.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZmVolley.cancel(REQUEST_TAG);
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        BusProvider.getInstance().unregister(this);
        AtyManager.getInstance().removeActivity(this);
        dismissLoading();
    }
}
