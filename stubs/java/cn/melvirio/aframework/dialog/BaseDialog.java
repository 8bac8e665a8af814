// Replacement of the maker's framework for this app: a dialog built by a subclass from its own view, with the usual window placements.
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.melvirio.aframework.listener.OnCallbackListener;

public abstract class BaseDialog implements View.OnClickListener {

    protected Context context;
    public Dialog dialog;
    protected OnCallbackListener onCallbackListener;

    public BaseDialog(Context context) {
        this(context, null);
    }

    /**
     * Keeps context and listener, then builds the dialog through initDialog.
     */
    public BaseDialog(Context context, OnCallbackListener onCallbackListener) {
        this.context = context;
        this.onCallbackListener = onCallbackListener;
        dialog = initDialog(context);
    }

    public abstract Dialog initDialog(Context context);

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    /**
     * Full width at the bottom, sliding up like the keyboard.
     */
    protected Dialog initBottomInputMethodDialog(View view, Context context) {
        return initMatchWrapDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
    }

    /**
     * Its own size in the middle of the screen.
     */
    protected Dialog initCenterToastDialog(View view, Context context) {
        return initDialog(view, context, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, android.R.style.Animation_Toast);
    }

    protected Dialog initMatchWrapDialog(View view, Context context, int gravity, int windowAnimations) {
        return initDialog(view, context, ViewGroup.LayoutParams.MATCH_PARENT, gravity, windowAnimations);
    }

    private Dialog initDialog(View view, Context context, int width, int gravity, int windowAnimations) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(gravity);
        window.setWindowAnimations(windowAnimations);
        return dialog;
    }

    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
