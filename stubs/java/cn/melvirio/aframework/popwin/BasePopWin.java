// Replacement of the maker's framework for this app: a drop-down popup built by a subclass and shown under an anchor.
package cn.melvirio.aframework.popwin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.melvirio.aframework.listener.OnCallbackListener;

public abstract class BasePopWin {

    protected Context context;
    protected OnCallbackListener onCallbackListener;
    protected PopupWindow pop;

    /**
     * Keeps context and listener, then builds the popup through initPop.
     */
    public BasePopWin(Context context, OnCallbackListener onCallbackListener) {
        this.context = context;
        this.onCallbackListener = onCallbackListener;
        pop = initPop(context);
    }

    public abstract PopupWindow initPop(Context context);

    /**
     * A popup of the view's own size that a tap outside closes.
     */
    protected PopupWindow initWrapPop(View view) {
        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        return pop;
    }

    public void showAsDown(View anchor) {
        showAsDown(anchor, 0, 0);
    }

    public void showAsDown(View anchor, int xoff, int yoff) {
        if (pop != null && !pop.isShowing()) {
            pop.showAsDropDown(anchor, xoff, yoff);
        }
    }

    public void dismissPop() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        pop.setOnDismissListener(listener);
    }
}
