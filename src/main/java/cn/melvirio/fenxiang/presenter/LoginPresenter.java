/*
 * Signs a user in either by phone and password or by a third-party platform id, and reports the
 * outcome to an attached LoginView. Both paths show a loading message, build a form with an
 * md5Token derived from the phone or platform id plus the push device id, and post it through
 * ZmVolley under the view's request tag. On success the password path also sets the push alias to
 * the user id and sets the launcher badge to the user's message count. The third-party path
 * instead reads the raw reply to tell two kinds of success apart.
 */
package cn.melvirio.fenxiang.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.Md5Utils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.bean.UsersInfo;
import cn.melvirio.fenxiang.jpush.JPushUtils;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.view.LoginView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class LoginPresenter extends BasePresenter {

    protected LoginView mLoginView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof LoginView) {
            mLoginView = (LoginView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mLoginView != null) {
            mLoginView = null;
        }
    }

    /**
     * 普通登录
     */
    public void login(final String phone, final String pwd) {
        if (mLoginView == null) return;
        mLoginView.showLoading("正在登录，请稍后...");
        Map<String, String> map = new HashMap<>();
        // The token is a double hash: the phone's digest is cut to its first 16 characters, and
        // that prefix is hashed again.
        map.put("md5Token", Md5Utils.GetMD5Code32(Md5Utils.GetMD5Code32(phone).substring(0, 16)));
        map.put("phone", phone);
        map.put("password", pwd);
        // The push SDK's device id is sent along with the credentials.
        map.put("DeviceNo", JPushUtils.getInstance().getDeviceId());
        ZmStringRequest request = new ZmStringRequest(API.Session003_Login, map,
                new VolleyDatasListener<UsersInfo>(mLoginView, "登录", 3, UsersInfo.class) {
                    @Override
                    public void onDatasResponse(List<UsersInfo> datas) {
                        if (datas != null && datas.size() > 0) {
                            // Loading is dismissed here only when the returned list is non-empty.
                            mLoginView.dismissLoading();
                            // The first user's Id becomes the push alias and its MessageCount the
                            // launcher badge number, both before the view is told of success.
                            JPushUtils.getInstance().setAlias(datas.get(0).Id);
                            ShortcutBadger.applyCount(MyApplication.appContext, datas.get(0).MessageCount);
                            mLoginView.loginSuccess(datas.get(0));
                        }
                    }
                }, new VolleyErrorListener(mLoginView, "登录", "登录失败，请稍后再试！"));
        ZmVolley.request(request, mLoginView.getRequestTag());
    }

    /**
     * 第三方登录
     */
    public void thirdLogin(final int type, final String userId) {
        // An empty platform id is rejected before any loading message appears.
        if (mLoginView == null || TextUtils.isEmpty(userId)) return;
        mLoginView.showLoading("正在登录，请稍后...");
        Map<String, String> map = new HashMap<>();
        map.put("md5Token", Md5Utils.GetMD5Code32(Md5Utils.GetMD5Code32(userId).substring(0, 16)));
        map.put("openID", userId);
        // The platform type is sent as its decimal string; for example, 2 becomes "2".
        map.put("enumPlatformType", String.valueOf(type));
        map.put("DeviceNo", JPushUtils.getInstance().getDeviceId());
        ZmStringRequest request = new ZmStringRequest(API.Session008_OpenIDLogin, map,
                new VolleyDatasListener<UsersInfo>(mLoginView, "三方登录", 3, UsersInfo.class) {
                    @Override
                    public void onResponse(String response) {
                        // Loading is dismissed for every reply that reaches this handler,
                        // whichever branch follows.
                        mLoginView.dismissLoading();
                        JSONObject json = JSON.parseObject(response);
                        int code = json.getIntValue("Code");
                        if (code == 201) {
                            List<UsersInfo> datas = JSON.parseArray(json.getString("Data"), UsersInfo.class);
                            mLoginView.thirdLoginSuccess(type, userId, datas.get(0), true);
                        } else {
                            super.onResponse(response);
                        }
                    }

                    @Override
                    public void onDatasResponse(List<UsersInfo> datas) {
                        if (datas != null && datas.size() > 0) {
                            mLoginView.thirdLoginSuccess(type, userId, datas.get(0), false);
                        }
                    }
                }, new VolleyErrorListener(mLoginView, "三方登录", "登录失败，请稍后再试！"));
        ZmVolley.request(request, mLoginView.getRequestTag());
    }
}
