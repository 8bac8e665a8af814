/*
 * Shows a centred confirmation dialog as a DialogFragment. onCreateView fills the layout with the
 * message and confirm text given to the constructor, onStart makes the window background
 * transparent and sets its size, and onClick routes the two buttons. Cancel always dismisses.
 * Confirm goes to the OnConfirmListener from setConfirmListener when there is one, and that
 * listener then decides whether to close. The listener is read at click time, so it can be set
 * before or after the dialog is shown.
 */
package cn.melvirio.fenxiang.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.melvirio.fenxiang.R;

/**
 * Centred confirmation with a message, a cancel button and a confirm button whose text the caller
 * gives. Both arrive through the constructor, so the ValidFragment lint check is suppressed.
 */
@SuppressLint("ValidFragment")
public class DefaultDialog extends DialogFragment implements View.OnClickListener {

    private String message;
    private String confirmText;

    public DefaultDialog(String message, String confirmText) {
        this.message = message;
        this.confirmText = confirmText;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params from the XML are dropped; onStart
        // sets the window size instead.
        View view = View.inflate(getContext(), R.layout.dialog_default, null);
        ((TextView) view.findViewById(R.id.tv_content)).setText(message);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_confirm.setText(confirmText);
        tv_confirm.setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // With a listener, closing is left to it; without one, confirm just closes.
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.confirm();
                } else {
                    dismiss();
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background lets the layout's own background show without the
        // default dialog frame behind it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        // The screen width comes from the hosting activity, so this needs the fragment attached.
        // On a 1080-pixel-wide screen the dialog gets (int) 756.0 = 756 pixels.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 70% of the screen width, as the other centred dialogs.
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.7), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public interface OnConfirmListener {
        void confirm();
    }

    private OnConfirmListener mOnConfirmListener;

    public void setConfirmListener(OnConfirmListener listener) {
        mOnConfirmListener = listener;
    }
}
