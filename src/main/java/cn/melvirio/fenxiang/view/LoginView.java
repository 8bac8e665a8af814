/*
 * Callbacks for the login screen: an account login reports the user, and a third-party login also
 * reports its type and openId.
 */
package cn.melvirio.fenxiang.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.fenxiang.bean.UsersInfo;

/**
 * 登录: the answers of LoginPresenter.
 */
public interface LoginView extends IBaseView {

    void loginSuccess(UsersInfo user);

    /**
     * isBindPhone is true when the account still has to bind a phone number.
     */
    void thirdLoginSuccess(int type, String openId, UsersInfo user, boolean isBindPhone);
}
