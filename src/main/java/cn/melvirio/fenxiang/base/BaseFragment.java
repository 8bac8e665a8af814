/*
 * Gives fragments a shared lifecycle. onCreate sets the child fragment manager, builds the
 * optional presenter, calls onAttachView and registers on the event bus. Login goes through
 * LoginActivity under request code 998 and comes back in toLoginSuccess. Permission requests use
 * code 997 and a single stored listener. onDestroy undoes onCreate: it cancels requests under
 * REQUEST_TAG, detaches the presenter and unregisters from the bus.
 */
package cn.melvirio.fenxiang.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.view.ILoginView;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.LoginActivity;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;

/**
 * Fragment base, the counterpart of BaseActivity: onCreateView runs initFragment, initView and
 * initData. Loading and the soft keyboard are the host activity's.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements ILoginView {

    protected Activity mActivity;
    protected P mPresenter;
    /**
     * The child fragment manager, so pages and dialogs of this fragment belong to it.
     */
    protected FragmentManager mFragmentManager;

    /**
     * Tag of this fragment's requests, cancelled in onDestroy.
     */
    protected final String REQUEST_TAG = getClass().getName() + "@" + System.identityHashCode(this);

    private OnPermissionsGrantedListener onPermissionsGrantedListener;

    public interface OnPermissionsGrantedListener {
        void onPermissionsGranted();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so mActivity is ready in onCreate, onCreateView and every
        // later callback.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager = getChildFragmentManager();
        // initPresenter runs before onAttachView, so an override of onAttachView can use
        // mPresenter; both run before any view exists.
        mPresenter = initPresenter();
        onAttachView();
        // @Subscribe methods of the subclasses hear the bus until onDestroy.
        BusProvider.getInstance().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs again whenever the fragment's view is rebuilt, so initView and
        // initData run again too, while onCreate's setup does not.
        View view = initFragment(inflater, container, savedInstanceState);
        initView(view);
        initData();
        return view;
    }

    public abstract View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView(View view);

    public abstract void initData();

    /**
     * The default null means no presenter, which onDestroy checks before detaching.
     */
    public P initPresenter() {
        return null;
    }

    public void onAttachView() {
    }

    /**
     * Refreshes what the fragment shows. FifthFragment overrides it; nothing calls it.
     */
    public void notifyData() {
    }

    @Override
    public boolean isLogin() {
        return API.isLogin();
    }

    @Override
    public void toLoginActivity() {
        // Request code 998 is the one onActivityResult checks to call toLoginSuccess.
        startActivityForResult(new Intent(mActivity, LoginActivity.class), 998);
    }

    @Override
    public void toLoginSuccess(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login, or one that returns no Intent, skips toLoginSuccess.
        if (requestCode == 998 && resultCode == Activity.RESULT_OK && data != null) {
            toLoginSuccess(data);
        }
    }

    /**
     * Asks for the permissions; the listener, if any, hears when all of them are granted.
     */
    public void requestPermissions(String[] permissions, OnPermissionsGrantedListener listener) {
        // Only one listener is kept, so a second call before the first result replaces it and the
        // first caller is never told.
        onPermissionsGrantedListener = listener;
        // Calls the framework overload, whose result arrives in onRequestPermissionsResult below
        // with code 997.
        requestPermissions(permissions, 997);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 997 && onPermissionsGrantedListener != null) {
            // One denial returns without calling the listener. An empty grantResults array passes
            // the loop, so the listener is called.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            onPermissionsGrantedListener.onPermissionsGranted();
        }
    }

    @Override
    public void showLoading(CharSequence message) {
        // The loading and keyboard calls do nothing when the host activity is not an IBaseView.
        if (mActivity instanceof IBaseView) {
            ((IBaseView) mActivity).showLoading(message);
        }
    }

    @Override
    public void dismissLoading() {
        if (mActivity instanceof IBaseView) {
            ((IBaseView) mActivity).dismissLoading();
        }
    }

    @Override
    public void showSoftKeyboard() {
        if (mActivity instanceof IBaseView) {
            ((IBaseView) mActivity).showSoftKeyboard();
        }
    }

    @Override
    public void hideSoftKeyboard() {
        if (mActivity instanceof IBaseView) {
            ((IBaseView) mActivity).hideSoftKeyboard();
        }
    }

    @Override
    public String getRequestTag() {
        return REQUEST_TAG;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels what was sent under REQUEST_TAG, which is the tag BaseRecyclerFragment sends its
        // pages with.
        ZmVolley.cancel(REQUEST_TAG);
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        // Matches the register in onCreate, so @Subscribe methods stop hearing events from here
        // on.
        BusProvider.getInstance().unregister(this);
    }
}
