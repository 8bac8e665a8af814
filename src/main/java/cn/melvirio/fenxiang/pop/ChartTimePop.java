/*
 * Shows a drop-down of three radio buttons for choosing a chart period, passes the choice to the
 * callback listener, and then closes. initPop builds the view and pre-selects the seven-day
 * button. The caller sizes and shows the popup through showChartTimePop. Each checked change maps
 * the button id to type 1, 2 or 3 and calls onCallback with that type and the button's text.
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

public class ChartTimePop extends BasePopWin implements CompoundButton.OnCheckedChangeListener {

    private RadioButton btn_day_30, btn_day_7, btn_day_180;

    private int type = 1;// 1 表示一周，2表示一个月，3表示六个月、

    public ChartTimePop(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public PopupWindow initPop(Context context) {
        View view = View.inflate(context, R.layout.pop_chart_time, null);
        btn_day_7 = view.findViewById(R.id.btn_day_7);
        btn_day_30 = view.findViewById(R.id.btn_day_30);
        btn_day_180 = view.findViewById(R.id.btn_day_180);
        // The default is checked before any listener is attached, so this first check neither
        // fires the callback nor closes the popup.
        btn_day_7.setChecked(true);
        btn_day_7.setOnCheckedChangeListener(this);
        btn_day_30.setOnCheckedChangeListener(this);
        btn_day_180.setOnCheckedChangeListener(this);
        return initWrapPop(view);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // For example, tapping the thirty-day button sets type to 2, and the listener receives
            // 2 with that button's label; an id not listed here leaves type at its previous value.
            switch (buttonView.getId()) {
                case R.id.btn_day_7:
                    type = 1;
                    break;
                case R.id.btn_day_30:
                    type = 2;
                    break;
                case R.id.btn_day_180:
                    type = 3;
                    break;
            }
            if (onCallbackListener != null) {
                onCallbackListener.onCallback(type, AtyUtils.getText(buttonView));
            }

        }
        // This also runs for unchecked events, so the popup closes whether or not a callback was
        // made.
        dismissPop();
    }

    public void showChartTimePop(View anchor, int width, int height) {
        // Width and height are set before showing; pop must already exist, because it is used here
        // without a null check.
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
        // Nothing happens if the popup is missing or already on screen; xoff is ignored, so the
        // popup lines up with the anchor's left edge and is moved down by yoff.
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
