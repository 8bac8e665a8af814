/*
 * Handles registration, password reset, SMS code checking and phone binding for a RegisterView,
 * building on VerifyCodePresenter so the same screen can also request SMS codes. Attach and detach
 * call the superclass first, so both view fields stay in step when one view implements both
 * interfaces. Each action posts a form through ZmVolley. On success it passes the phone back to
 * the matching view callback, along with the password where one was sent. Failures go to a
 * VolleyErrorListener carrying that action's own failure message.
 */
package cn.melvirio.fenxiang.presenter;

import android.text.TextUtils;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.Md5Utils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.fenxiang.jpush.JPushUtils;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.view.RegisterView;

import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class RegisterPresenter extends VerifyCodePresenter {

    protected RegisterView mRegisterView;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        if (view instanceof RegisterView) {
            mRegisterView = (RegisterView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mRegisterView != null) {
            mRegisterView = null;
        }
    }

    /**
     * 注册
     */
    public void register(final String phone, final String pwd, String verifyCode, String useCode) {
        // The guard only checks that a digest of the phone can be produced; it does not look at
        // the code, the password or the invite code.
        if (mRegisterView == null || TextUtils.isEmpty(Md5Utils.GetMD5Code32(phone))) return;
        // The loading message goes through the superclass's view field, so this view is expected
        // to be attached as a VerifyCodeView as well.
        mVerifyCodeView.showLoading("正在注册，请稍后...");
        Map<String, String> map = new HashMap<>();
        map.put("md5Token", Md5Utils.GetMD5Code32(Md5Utils.GetMD5Code32(phone).substring(0, 16)));
        map.put("phone", phone);
        map.put("smsCode", verifyCode);
        map.put("password", pwd);
        // The invite code is sent under the key inviteCode exactly as the caller passed it.
        map.put("inviteCode", useCode);
        map.put("DeviceNo", JPushUtils.getInstance().getDeviceId());
        ZmStringRequest request = new ZmStringRequest(API.Session002_Register, map,
                new VolleySuccessListener(mRegisterView, "注册", 3) {
                    @Override
                    public void onSuccessResponse(String info) {
                        // Phone and password are both passed back to the view; the reply body is
                        // not used.
                        mRegisterView.registerSuccess(phone, pwd);
                    }
                }, new VolleyErrorListener(mRegisterView, "注册", "注册失败，请稍后再试！"));
        ZmVolley.request(request, mRegisterView.getRequestTag());
    }

    /**
     * 找回密码
     */
    public void findPwd(final String phone, final String pwd, String verifyCode) {
        // Unlike register, this form carries no device id and no invite code.
        if (mRegisterView == null) return;
        mVerifyCodeView.showLoading("正在找回密码，请稍后...");
        Map<String, String> map = new HashMap<>();
        map.put("md5Token", Md5Utils.GetMD5Code32(Md5Utils.GetMD5Code32(phone).substring(0, 16)));
        map.put("phone", phone);
        map.put("smsCode", verifyCode);
        map.put("password", pwd);
        ZmStringRequest request = new ZmStringRequest(API.Session004_ResetPassword, map,
                new VolleySuccessListener(mRegisterView, "找回密码", 3) {
                    @Override
                    public void onSuccessResponse(String info) {
                        mRegisterView.findPwdSuccess(phone, pwd);
                    }
                }, new VolleyErrorListener(mRegisterView, "找回密码", "找回密码失败，请稍后再试！"));
        ZmVolley.request(request, mRegisterView.getRequestTag());
    }
    /**
     * 验证手机验证码
     */
    public void verifySmsCode(final String phone, String verifyCode) {
        // Only the phone and the code are sent, with no md5Token and no device id, and the result
        // goes to whichever RegisterView is attached.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("smsCode", verifyCode);
        ZmStringRequest request = new ZmStringRequest(API.Session009_VerifySmsCode, map,
                new VolleySuccessListener(mRegisterView, "验证手机验证码", 3) {
                    @Override
                    public void onSuccessResponse(String info) {
                        mRegisterView.verifySmsCode(phone);
                    }
                }, new VolleyErrorListener(mRegisterView, "验证手机验证码", "验证失败，请稍后重试！"));
        ZmVolley.request(request, mRegisterView.getRequestTag());
    }
    /**
     * 绑定手机号码
     */
    public void bandPhone(final String phone, final String pwd) {
        // Binding is tied to the signed-in user through the token map, with the phone and password
        // added to it.
        Map<String, String> map = API.getUserTokenMap();
        map.put("phone", phone);
        map.put("password", pwd);
        ZmStringRequest request = new ZmStringRequest(API.Session010_BindPhone, map,
                new VolleySuccessListener(mRegisterView, "绑定手机号", 3) {
                    @Override
                    public void onSuccessResponse(String info) {
                        mRegisterView.bindPhoneSuccess(phone, pwd);
                    }
                }, new VolleyErrorListener(mRegisterView, "绑定手机号", "绑定失败，请稍后重试！"));
        ZmVolley.request(request, mRegisterView.getRequestTag());
    }
}
