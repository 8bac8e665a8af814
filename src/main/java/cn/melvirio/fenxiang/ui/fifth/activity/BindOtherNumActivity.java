/*
 * Shows and changes which Alipay, QQ and WeChat accounts are linked to the signed-in user.
 * initData asks the server for the link state and marks each bound row "已绑定". A tap on a row reads
 * that row's text to choose between binding and unbinding, then asks for confirmation in a dialog.
 * Alipay binding takes the open id from AliPayV2 authorisation and posts it directly. QQ and
 * WeChat binding go through ShareSDK authorisation, then the presenter's thirdLogin, whose
 * thirdLoginSuccess callback posts the bind request.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.alipay2.AliPayV2;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.bean.UserIsBind;
import cn.melvirio.fenxiang.bean.UsersInfo;
import cn.melvirio.fenxiang.dialog.DefaultDialog;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.presenter.LoginPresenter;
import cn.melvirio.fenxiang.share.ShareSdkUtils;
import cn.melvirio.fenxiang.view.LoginView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 绑定第三方账号
 */
public class BindOtherNumActivity extends BaseActivity<LoginPresenter> implements
        View.OnClickListener, PlatformActionListener, LoginView {

    /**
     * The three row labels double as the only bind state on screen: onClick compares their text
     * with "未绑定", and the request callbacks below rewrite that text and its colour.
     */
    private TextView tv_bind_alipay;
    private TextView tv_bind_qq;
    private TextView tv_bind_wechat;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .setBackImage(R.drawable.ic_back_20dp)
                .setTitle("第三方账号")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_bind_other_num);
    }

    /**
     * Every row sends its clicks to this activity's onClick, which tells the rows apart by view
     * id.
     */
    @Override
    public void initView() {
        tv_bind_alipay = findViewById(R.id.tv_bind_alipay);
        tv_bind_alipay.setOnClickListener(this);
        tv_bind_qq = findViewById(R.id.tv_bind_qq);
        tv_bind_qq.setOnClickListener(this);
        tv_bind_wechat = findViewById(R.id.tv_bind_wechat);
        tv_bind_wechat.setOnClickListener(this);
    }

    /**
     * For each row, text exactly equal to "未绑定" starts binding and any other text starts
     * unbinding. In both cases nothing is sent until the user confirms in a DefaultDialog, whose
     * tag matches its variable name.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bind_alipay:
                if (AtyUtils.getText(tv_bind_alipay).equals("未绑定")) {
                    // 绑定支付宝
                    final DefaultDialog bind_alipay = new DefaultDialog("是否要绑定支付宝?", "立即前往");
                    bind_alipay.show(getSupportFragmentManager(), "bind_alipay");
                    // The confirm callback closes the dialog before starting the flow, so a
                    // failing request or authorisation never leaves the dialog open.
                    bind_alipay.setConfirmListener(new DefaultDialog.OnConfirmListener() {
                        @Override
                        public void confirm() {
                            bind_alipay.dismiss();
                            // 绑定支付宝
                            AliPayV2 aliPayV2 = new AliPayV2(mActivity);
                            aliPayV2.authV2();
                            // On success the Alipay open id goes straight to the bind endpoint
                            // through setBindData, with no presenter step, unlike QQ and WeChat.
                            aliPayV2.setOnAliAuthV2ResultListener(new AliPayV2.OnAliAuthV2ResultListener() {
                                @Override
                                public void aliAuthV2Success(String alipayOpenId) {
                                    setBindData(API.Session019_AlipayBind,
                                            "绑定支付宝", alipayOpenId, tv_bind_alipay);
                                }

                                // A failed Alipay authorisation does nothing, so the row keeps
                                // "未绑定" and no message is shown.
                                @Override
                                public void aliAuthV2Failed() {

                                }
                            });
                        }
                    });
                } else {
                    // 解绑支付宝
                    final DefaultDialog unbind_alipay = new DefaultDialog("是否要解绑支付宝?", "解绑");
                    unbind_alipay.show(getSupportFragmentManager(), "unbind_alipay");
                    unbind_alipay.setConfirmListener(new DefaultDialog.OnConfirmListener() {
                        @Override
                        public void confirm() {
                            unbind_alipay.dismiss();
                            // An unbind request carries only the user token, with no open id.
                            setUnBindData(API.Session020_AlipayUnBind,
                                    "解绑支付宝", tv_bind_alipay);
                        }
                    });
                }
                break;
            case R.id.tv_bind_qq:
                if (AtyUtils.getText(tv_bind_qq).equals("未绑定")) {
                    final DefaultDialog bind_qq = new DefaultDialog("是否要绑定QQ?", "立即前往");
                    bind_qq.show(getSupportFragmentManager(), "bind_qq");
                    bind_qq.setConfirmListener(new DefaultDialog.OnConfirmListener() {
                        @Override
                        public void confirm() {
                            // This activity is passed as the ShareSDK listener, so the
                            // authorisation outcome comes back through onComplete, onError or
                            // onCancel below, not through this dialog.
                            bind_qq.dismiss();
                            // 绑定QQ
                            ShareSdkUtils.thirdLogin(QQ.NAME, BindOtherNumActivity.this);
                        }
                    });
                } else {
                    // 解绑QQ
                    final DefaultDialog unbind_qq = new DefaultDialog("是否要解绑QQ?", "解绑");
                    unbind_qq.show(getSupportFragmentManager(), "unbind_qq");
                    unbind_qq.setConfirmListener(new DefaultDialog.OnConfirmListener() {
                        @Override
                        public void confirm() {
                            unbind_qq.dismiss();
                            setUnBindData(API.Session016_QQUnBind,
                                    "解绑QQ", tv_bind_qq);
                        }
                    });
                }
                break;
            case R.id.tv_bind_wechat:
                if (AtyUtils.getText(tv_bind_wechat).equals("未绑定")) {
                    // 绑定微信
                    final DefaultDialog bind_wechat = new DefaultDialog("是否要绑定微信?", "立即前往");
                    bind_wechat.show(getSupportFragmentManager(), "bind_wechat");
                    bind_wechat.setConfirmListener(new DefaultDialog.OnConfirmListener() {
                        @Override
                        public void confirm() {
                            bind_wechat.dismiss();
                            // WeChat follows the same path as QQ; toThirdLogin later tells them
                            // apart by platform name.
                            ShareSdkUtils.thirdLogin(Wechat.NAME, BindOtherNumActivity.this);
                        }
                    });
                } else {
                    // 解绑微信
                    final DefaultDialog unbind_wechat = new DefaultDialog("是否要解绑微信?", "解绑");
                    unbind_wechat.show(getSupportFragmentManager(), "unbind_wechat");
                    unbind_wechat.setConfirmListener(new DefaultDialog.OnConfirmListener() {
                        @Override
                        public void confirm() {
                            unbind_wechat.dismiss();
                            setUnBindData(API.Session018_WxUnBind,
                                    "解绑微信", tv_bind_wechat);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the first element of the response list is read. A null or empty list changes no row.
     * Flags that are false also leave their row as it is, because this method only ever sets
     * "已绑定".
     */
    @Override
    public void initData() {
        // 查询第三方账号是否已绑定
        ZmStringRequest zmStringRequest = new ZmStringRequest(
                API.Session025_GetUserIsBind,
                API.getUserTokenMap(),
                new VolleyDatasListener<UserIsBind>(this, "查询第三方账号是否已绑定", UserIsBind.class) {
            @Override
            public void onDatasResponse(List<UserIsBind> datas) {
                if (datas != null && datas.size() > 0) {
                    UserIsBind userIsBind = datas.get(0);
                    if (userIsBind.AlipayIsBind) {
                        tv_bind_alipay.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTextDarkerGray));
                        tv_bind_alipay.setText("已绑定");
                    }
                    if (userIsBind.QQIsBind) {
                        tv_bind_qq.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTextDarkerGray));
                        tv_bind_qq.setText("已绑定");
                    }
                    if (userIsBind.WxIsBind) {
                        tv_bind_wechat.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTextDarkerGray));
                        tv_bind_wechat.setText("已绑定");
                    }
                }
            }
        }, new VolleyErrorListener(this, "查询第三方账号是否已绑定"));
        ZmVolley.request(zmStringRequest, REQUEST_TAG);
    }

    /**
     * Adds the third-party id to the token map as "openID" and posts it to the given bind
     * endpoint. The tag labels both listeners, and the error listener gets its own failure text.
     * On success the row turns grey with "已绑定", so the next tap on it offers unbinding. tv is
     * final so the anonymous listener can use it.
     */
    private void setBindData(String api, String tag, String openID, final TextView tv) {
        Map<String, String> params = API.getUserTokenMap();
        params.put("openID", openID);
        ZmStringRequest request = new ZmStringRequest(api, params, new VolleySuccessListener(
                this, tag, 3) {
            @Override
            public void onSuccessResponse(String response) {
                tv.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTextDarkerGray));
                tv.setText("已绑定");
            }
        }, new VolleyErrorListener(this, tag, "绑定失败，请稍后重试！"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    /**
     * Mirrors setBindData without an open id. On success the row goes back to red "未绑定", so the
     * next tap on it starts binding again.
     */
    private void setUnBindData(String api, String tag, final TextView tv) {
        Map<String, String> params = API.getUserTokenMap();
        ZmStringRequest request = new ZmStringRequest(api, params, new VolleySuccessListener(
                this, tag, 3) {
            @Override
            public void onSuccessResponse(String response) {
                tv.setTextColor(ContextCompat.getColor(mActivity, R.color.colorRedBg));
                tv.setText("未绑定");
            }
        }, new VolleyErrorListener(this, tag, "解绑失败，请稍后重试！"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    /**
     * The LoginPresenter supplies thirdLogin, which turns a QQ or WeChat user id into the open_id
     * used for binding.
     */
    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onAttachView() {
        // Attaching this activity as the LoginView is what routes the presenter's result into
        // thirdLoginSuccess.
        mPresenter.onAttach(this);
    }

    @Override
    public void loginSuccess(UsersInfo user) {

    }

    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> hashMap) {
        // Only the user-info action is handled, and other actions are ignored. runOnUiThread keeps
        // the loading and view work on the main thread, whichever thread ShareSDK calls back on.
        if (action == Platform.ACTION_USER_INFOR) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    // Binding goes ahead only when the platform, its PlatformDb and a non-empty
                    // user id are all present; otherwise "授权失败" is shown.
                    if (platform != null && platform.getDb() != null
                            && !TextUtils.isEmpty(platform.getDb().getUserId())) {
                        toThirdLogin(platform);
                    } else {
                        AtyUtils.showShort(mActivity, "授权失败", false);
                    }
                }
            });
        }
    }

    @Override
    public void onError(final Platform platform, int action, Throwable throwable) {
        // An error for the user-info action still goes on to binding whenever the platform store
        // already holds a non-empty user id, the same test that onComplete uses.
        if (action == Platform.ACTION_USER_INFOR) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    if (platform != null && platform.getDb() != null
                            && !TextUtils.isEmpty(platform.getDb().getUserId())) {
                        toThirdLogin(platform);
                    } else {
                        AtyUtils.showShort(mActivity, "授权失败", false);
                    }
                }
            });
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // For the user-info action, cancelling only hides the loading indicator and shows "取消授权";
        // the row state is unchanged.
        if (action == Platform.ACTION_USER_INFOR) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    AtyUtils.showShort(mActivity, "取消授权", false);
                }
            });
        }
    }

    /**
     * Callers have already checked the PlatformDb and the user id, so getDb is used here without
     * its own null test.
     */
    private void toThirdLogin(Platform platform) {
        if (platform != null) {
            PlatformDb platDB = platform.getDb();
            String userId = platDB.getUserId();
            AtyUtils.i("第三方登录", userId);
            if (mPresenter != null) {
                // Maps the platform name to the presenter's type code: QQ gives 1 and WeChat gives
                // 2. Any other platform, or a null presenter, sends nothing.
                if (TextUtils.equals(QQ.NAME, platform.getName())) {
                    mPresenter.thirdLogin(1, userId);
                } else if (TextUtils.equals(Wechat.NAME, platform.getName())) {
                    mPresenter.thirdLogin(2, userId);
                }
            }
        }
    }

    /**
     * The type code chosen in toThirdLogin picks both the bind endpoint and the row to update. For
     * example, type 2 posts open_id to the WeChat bind endpoint and marks the WeChat row bound.
     * The user and isBindPhone arguments are not used, and any other type does nothing.
     */
    @Override
    public void thirdLoginSuccess(int type, String open_id, UsersInfo user, boolean isBindPhone) {
        switch (type) {
            case 1:
                setBindData(API.Session015_QQBind,
                        "绑定QQ", open_id, tv_bind_qq);
                break;
            case 2:
                setBindData(API.Session017_WxBind,
                        "绑定微信", open_id, tv_bind_wechat);
                break;
        }
    }
}
