/*
 * Single callback; RegisterView extends it, so register screens receive the SMS code answer too.
 */
package cn.melvirio.fenxiang.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.fenxiang.bean.VerifyCode;

/**
 * 短信验证码: receives the code VerifyCodePresenter asked the server to send.
 */
public interface VerifyCodeView extends IBaseView {

    void setVerifyCode(VerifyCode verifyCode);
}
