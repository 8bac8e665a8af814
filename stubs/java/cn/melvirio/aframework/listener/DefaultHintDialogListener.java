// Replacement of the maker's framework for this app: the buttons of a hint dialog.
package cn.melvirio.aframework.listener;

public interface DefaultHintDialogListener {

    void clickConfirmButton();

    void clickCancelButton();
}
