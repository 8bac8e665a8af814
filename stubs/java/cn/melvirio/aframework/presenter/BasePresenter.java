// Replacement of the maker's framework for this app: a presenter attached to a view while the screen lives.
package cn.melvirio.aframework.presenter;

import cn.melvirio.aframework.view.IBaseView;

public abstract class BasePresenter {

    public abstract void onAttach(IBaseView view);

    public abstract void onDetach();
}
