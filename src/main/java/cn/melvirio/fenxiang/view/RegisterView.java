/*
 * Each success callback receives the phone and password used; verifySmsCode receives only the
 * phone.
 */
package cn.melvirio.fenxiang.view;

/**
 * 注册、找回密码、绑定手机号. RegisterPresenter also sends SMS codes, so this is a VerifyCodeView too.
 */
public interface RegisterView extends VerifyCodeView {

    void registerSuccess(String phone, String pwd);

    void findPwdSuccess(String phone, String pwd);

    void verifySmsCode(String phone);

    void bindPhoneSuccess(String phone, String pwd);
}
