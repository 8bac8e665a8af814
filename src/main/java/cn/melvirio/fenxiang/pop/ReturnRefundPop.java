/*
 * Shows a drop-down with two radio buttons for choosing a return or refund type, passes the choice
 * to the callback listener, and closes. initPop builds the view and pre-selects the first button.
 * showReturnPop sizes and anchors the popup. On a checked change the button id becomes type 1 or 2
 * and is sent with the button's text.
 */
package cn.melvirio.fenxiang.pop;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.popwin.BasePopWin;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;

public class ReturnRefundPop extends BasePopWin implements CompoundButton.OnCheckedChangeListener {

    private RadioButton btn_type_1, btn_type_2;

    private int type = 1;

    public ReturnRefundPop(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public PopupWindow initPop(Context context) {
        View view = View.inflate(context, R.layout.pop_return_refund_type, null);
        btn_type_1 = view.findViewById(R.id.btn_type_1);
        btn_type_2 = view.findViewById(R.id.btn_type_2);
        // This is checked before the listeners are set, so the starting selection does not trigger
        // onCallback or dismissPop.
        btn_type_1.setChecked(true);
        btn_type_1.setOnCheckedChangeListener(this);
        btn_type_2.setOnCheckedChangeListener(this);
        return initWrapPop(view);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // For example, checking the second button sets type to 2, and the listener gets 2 plus
            // that button's label; any other id leaves type unchanged.
            switch (buttonView.getId()) {
                case R.id.btn_type_1:
                    type = 1;
                    break;
                case R.id.btn_type_2:
                    type = 2;
                    break;
            }
            if (onCallbackListener != null) {
                onCallbackListener.onCallback(type, AtyUtils.getText(buttonView));
            }

        }
        // Unchecked events reach this line too, so the popup closes on every change.
        dismissPop();
    }

    public void showReturnPop(View anchor, int width, int height) {
        // pop must already exist, since it is used here without a null check.
        pop.setWidth(width);
        pop.setHeight(height);
        showAsDown(anchor);
    }

    @Override
    public void showAsDown(View anchor) {
        super.showAsDown(anchor);
    }

    @Override
    public void showAsDown(View anchor, int xoff, int yoff) {
        // The popup is placed only when it exists and is not showing; it aligns with the anchor's
        // left edge and moves down by yoff, and xoff is not applied.
        if (pop != null && !pop.isShowing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect visibleFrame = new Rect();
                anchor.getGlobalVisibleRect(visibleFrame);
                pop.showAsDropDown(anchor, 0, yoff);
            } else {
                pop.showAsDropDown(anchor, 0, yoff);
            }
        }
    }
}
