/*
 * Shows a drop-down with two radio buttons for choosing a search type, passes the choice to the
 * callback listener, and closes. initPop inflates the layout and pre-selects the first button.
 * showChartSearchTypePop sets the size and drops the popup under an anchor. A checked change maps
 * the button id to type 1 or 2 and sends it with the button's text.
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

public class SearchTypePop extends BasePopWin implements CompoundButton.OnCheckedChangeListener {

    private RadioButton btn_type_1, btn_type_2;

    private int type = 1;

    public SearchTypePop(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public PopupWindow initPop(Context context) {
        View view = View.inflate(context, R.layout.pop_search_type, null);
        btn_type_1 = view.findViewById(R.id.btn_type_1);
        btn_type_2 = view.findViewById(R.id.btn_type_2);
        // The default check comes before the listeners are registered, so it does not fire
        // onCallback or close the popup.
        btn_type_1.setChecked(true);
        btn_type_1.setOnCheckedChangeListener(this);
        btn_type_2.setOnCheckedChangeListener(this);
        return initWrapPop(view);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // For example, checking the second button sets type to 2 and calls onCallback with 2
            // and that label; an unrecognised id keeps the previous type.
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
        // This is reached for unchecked events too, so the popup closes on any change.
        dismissPop();
    }

    public void showChartSearchTypePop(View anchor, int width, int height) {
        // pop is dereferenced directly, so it must have been created before this call.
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
        // The popup is skipped if it is missing or already showing; otherwise it aligns with the
        // anchor's left edge and moves down by yoff, ignoring xoff.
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
