/*
 * Builds a bottom sheet from dialog_abs_bottom. onCreateView inflates the layout, wires tv_confirm
 * to this class's onClick, then inserts the subclass's content at index 0 above it. onStart makes
 * the window transparent, full width and pinned to the bottom; this must wait for onStart, once
 * the dialog's window exists. The IBaseView methods are empty and the request tag is null, so the
 * loading and keyboard calls do nothing here.
 */
package cn.melvirio.fenxiang.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.fenxiang.R;

/**
 * Full-width dialog at the bottom of the screen: the subclass's content above a confirm button.
 * Clicks on tv_confirm reach the subclass's onClick.
 */
public abstract class AbsBottomDialog extends DialogFragment implements IBaseView, View.OnClickListener {

    protected TextView tv_confirm;

    /**
     * Builds the content shown above tv_confirm. tv_confirm already exists when this runs.
     */
    public abstract View initDialogContent();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast needs the layout's root to be a LinearLayout, since the weighted addView below
        // depends on it.
        LinearLayout view = (LinearLayout) View.inflate(getContext(), R.layout.dialog_abs_bottom, null);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        // Weight 1 lets a long content shrink so the confirm button stays on screen.
        view.addView(initDialogContent(), 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Transparent, so the layout's own background shows instead of the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void showLoading(CharSequence message) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showSoftKeyboard() {

    }

    @Override
    public void hideSoftKeyboard() {

    }

    @Override
    public String getRequestTag() {
        return null;
    }
}
