// Replacement of the maker's framework for this app: what every screen offers to presenters and request listeners.
package cn.melvirio.aframework.view;

public interface IBaseView {

    void showLoading(CharSequence message);

    void dismissLoading();

    void showSoftKeyboard();

    void hideSoftKeyboard();

    /**
     * Tag of this view's requests; null means untagged.
     */
    String getRequestTag();
}
