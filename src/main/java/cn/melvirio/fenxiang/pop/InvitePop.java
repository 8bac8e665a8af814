/*
 * Shows a drop-down with two radio buttons for choosing an invite type, passes the choice to the
 * callback listener, and closes. initPop inflates the layout and pre-selects the first button.
 * showChartInviteTypePop sets the size and places the popup under an anchor. A checked change
 * turns the button id into type 1 or 2 and sends it with the button's text.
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

public class InvitePop extends BasePopWin implements CompoundButton.OnCheckedChangeListener {

    private RadioButton btn_invite_1, btn_invite_2;

    private int type = 1;

    public InvitePop(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public PopupWindow initPop(Context context) {
        View view = View.inflate(context, R.layout.pop_invite_type, null);
        btn_invite_1 = view.findViewById(R.id.btn_invite_1);
        btn_invite_2 = view.findViewById(R.id.btn_invite_2);
        // The first button is checked before the listeners are attached, so this default never
        // reaches the callback and does not close the popup.
        btn_invite_1.setChecked(true);
        btn_invite_1.setOnCheckedChangeListener(this);
        btn_invite_2.setOnCheckedChangeListener(this);
        return initWrapPop(view);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // For example, checking the second button sets type to 2 and calls onCallback with 2
            // and that button's label; an unknown id keeps the last type.
            switch (buttonView.getId()) {
                case R.id.btn_invite_1:
                    type = 1;
                    break;
                case R.id.btn_invite_2:
                    type = 2;
                    break;
            }
            if (onCallbackListener != null) {
                onCallbackListener.onCallback(type, AtyUtils.getText(buttonView));
            }

        }
        // This runs for unchecked events as well, so any change closes the popup.
        dismissPop();
    }

    public void showChartInviteTypePop(View anchor, int width, int height) {
        // pop is used without a null check, so it must have been built before this is called.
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
        // The popup is shown only if it exists and is not already visible; it sits flush with the
        // anchor's left edge, shifted down by yoff, and xoff is not used.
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
