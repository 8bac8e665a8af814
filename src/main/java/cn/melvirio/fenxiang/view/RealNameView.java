/*
 * Result callbacks of the real-name check: either the server's answer, or realNameInfoError with
 * no details.
 */
package cn.melvirio.fenxiang.view;

import cn.melvirio.aframework.view.IBaseView;

/**
 * 实名认证结果. code is the server's Code (200 success, 400 failure, 403 not yet applied).
 */
public interface RealNameView extends IBaseView {

    void realNameInfoSuccess(int code, String message);

    void realNameInfoError();
}
