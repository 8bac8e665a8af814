// Replacement of the maker's framework for this app: a generic callback from dialogs, pops and adapters.
package cn.melvirio.aframework.listener;

public interface OnCallbackListener {

    void onCallback(int type, Object... obj);
}
