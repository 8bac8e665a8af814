// Replacement of the maker's framework for this app: a bottom dialog to pick one text on a wheel.
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.R;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.widget.wheel.WheelView;
import cn.melvirio.aframework.widget.wheel.adapter.ArrayWheelAdapter;

import java.util.List;

public class StringWheelDialog extends BaseDialog {

    private final int type;

    private TextView tv_title;
    private WheelView wv_items;
    private List<String> items;

    public StringWheelDialog(Context context, OnCallbackListener onCallbackListener, int type) {
        super(context, onCallbackListener);
        this.type = type;
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.af_dialog_wheel, null);
        tv_title = (TextView) view.findViewById(R.id.af_tv_title);
        wv_items = (WheelView) view.findViewById(R.id.af_wv_items);
        view.findViewById(R.id.af_tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.af_tv_confirm).setOnClickListener(this);
        return initBottomInputMethodDialog(view, context);
    }

    public void showStringWheelDialog(String title, List<String> items) {
        this.items = items;
        tv_title.setText(title);
        wv_items.setAdapter(new ArrayWheelAdapter<>(context, items.toArray(new String[0])));
        showDialog();
    }

    /**
     * Confirm calls back with (type, index, text) of the item shown in the middle.
     */
    @Override
    public void onClick(View v) {
        dismissDialog();
        int index = wv_items.getValue();
        if (v.getId() == R.id.af_tv_confirm && onCallbackListener != null && index < items.size()) {
            onCallbackListener.onCallback(type, index, items.get(index));
        }
    }
}
