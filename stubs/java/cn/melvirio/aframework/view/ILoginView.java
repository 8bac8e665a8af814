// Replacement of the maker's framework for this app: a view that knows the login state and can send the user to log in.
package cn.melvirio.aframework.view;

import android.content.Intent;

public interface ILoginView extends IBaseView {

    boolean isLogin();

    void toLoginActivity();

    void toLoginSuccess(Intent intent);
}
