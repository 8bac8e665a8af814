/*
 * Single callback through which the screen receives the loaded UsersInfo.
 */
package cn.melvirio.fenxiang.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.fenxiang.bean.UsersInfo;

/**
 * 用户信息, as UserInfoPresenter loads it.
 */
public interface UserInfoView extends IBaseView {

    void setUserInfo(UsersInfo user);
}
