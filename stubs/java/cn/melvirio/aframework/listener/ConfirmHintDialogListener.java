// Replacement of the maker's framework for this app: a hint dialog listener that only acts on confirm.
package cn.melvirio.aframework.listener;

public abstract class ConfirmHintDialogListener implements DefaultHintDialogListener {

    @Override
    public void clickCancelButton() {
    }
}
