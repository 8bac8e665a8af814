// Replacement of the maker's framework for this app: told when a wheel has come to rest on another item.
package cn.melvirio.aframework.widget.wheel.listener;

import cn.melvirio.aframework.widget.wheel.WheelView;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
