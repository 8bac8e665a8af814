/*
 * Requests an SMS verification code for a phone number and passes the first returned VerifyCode to
 * an attached VerifyCodeView. The form carries the phone, a method value chosen by the caller, and
 * an md5Token made by hashing the first 16 characters of the phone's digest. RegisterPresenter
 * extends this class and uses its view field for loading messages.
 */
package cn.melvirio.fenxiang.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.Md5Utils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.fenxiang.bean.VerifyCode;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.view.VerifyCodeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class VerifyCodePresenter extends BasePresenter {

    /**
     * Protected so that subclasses can show loading messages through the same view.
     */
    protected VerifyCodeView mVerifyCodeView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof VerifyCodeView) {
            mVerifyCodeView = (VerifyCodeView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mVerifyCodeView != null) {
            mVerifyCodeView = null;
        }
    }

    /**
     * 发送手机验证码
     */
    public void getVerifyCode(String phone, String method) {
        if (mVerifyCodeView == null) return;
        mVerifyCodeView.showLoading("正在发送验证码，请稍后...");
        Map<String, String> map = new HashMap<>();
        map.put("md5Token", Md5Utils.GetMD5Code32(Md5Utils.GetMD5Code32(phone).substring(0, 16)));
        map.put("phone", phone);
        // The method value is forwarded unchanged; this class gives it no meaning of its own.
        map.put("method", method);
        ZmStringRequest request = new ZmStringRequest(API.Session001_SendSMSCode, map,
                new VolleyDatasListener<VerifyCode>(mVerifyCodeView, "获取验证码", 3, VerifyCode.class) {
                    @Override
                    public void onDatasResponse(List<VerifyCode> datas) {
                        // The view is checked again because it may have detached while the SMS
                        // request was pending.
                        if (mVerifyCodeView != null && datas != null && datas.size() > 0) {
                            mVerifyCodeView.setVerifyCode(datas.get(0));
                        }
                    }
                }, new VolleyErrorListener(mVerifyCodeView, "获取验证码", "发送验证码失败，请稍后再试！"));
        ZmVolley.request(request, mVerifyCodeView.getRequestTag());
    }

}
