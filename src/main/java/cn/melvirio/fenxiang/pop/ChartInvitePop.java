/*
 * Shows a drop-down popup with two radio choices of invite type and reports the picked one to the
 * OnCallbackListener given to the constructor. initPop builds the view and checks the first
 * button. onCheckedChanged turns a newly checked button into a type code of 1 or 2 plus the
 * button's text, then closes the popup. showChartInviteTypePop sizes the window before showing it
 * below an anchor view.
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

public class ChartInvitePop extends BasePopWin implements CompoundButton.OnCheckedChangeListener {
    private RadioButton btn_invite_1, btn_invite_2;
    /**
     * Holds the last chosen type code and starts at 1 to match the first button, which initPop
     * checks.
     */
    private int type = 1;

    public ChartInvitePop(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public PopupWindow initPop(Context context) {
        View view = View.inflate(context, R.layout.pop_invite_type, null);
        btn_invite_1 = view.findViewById(R.id.btn_invite_1);
        btn_invite_2 = view.findViewById(R.id.btn_invite_2);
        // The button is checked before the listeners are attached, so this default selection fires
        // no callback.
        btn_invite_1.setChecked(true);
        btn_invite_1.setOnCheckedChangeListener(this);
        btn_invite_2.setOnCheckedChangeListener(this);
        return initWrapPop(view);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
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
        // This runs for every change event, checked or unchecked, so the popup closes on any
        // toggle.
        dismissPop();
    }


    public void showChartInviteTypePop(View view, int width, int height) {
        pop.setWidth(width);
        pop.setHeight(height);
        showAsDown(view);
    }

    @Override
    public void showAsDown(View view) {
        super.showAsDown(view);
    }

    @Override
    public void showAsDown(View view, int x, int y) {
        // The popup is shown only when the window exists and is not already open; x is ignored, so
        // the popup sits flush left under the anchor, y pixels down.
        if (pop != null && !pop.isShowing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect visibleFrame = new Rect();
                view.getGlobalVisibleRect(visibleFrame);
                pop.showAsDropDown(view, 0, y);
            } else {
                pop.showAsDropDown(view, 0, y);
            }
        }
    }
}
