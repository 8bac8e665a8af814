/*
 * Fills the bottom dialog with rg_reason. On confirm, the checked button's own label is the
 * reason, so no separate list of reason strings is kept.
 */
package cn.melvirio.fenxiang.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.fenxiang.R;

/**
 * Bottom dialog for picking why an order is cancelled. Confirm hands the picked reason, or "" when
 * none is picked, to the listener; the caller closes the dialog once the server agrees.
 */
public class CancelOrderDialog extends AbsBottomDialog {

    private RadioGroup rg_reason;

    @Override
    public View initDialogContent() {
        View view = View.inflate(getContext(), R.layout.dialog_cancel_order, null);
        rg_reason = view.findViewById(R.id.rg_reason);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm && mOnConfirmListener != null) {
            // With nothing checked, getCheckedRadioButtonId is -1 and findViewById(-1) finds no
            // view, so checked is null and "" is sent.
            RadioButton checked = rg_reason.findViewById(rg_reason.getCheckedRadioButtonId());
            mOnConfirmListener.confirmOrder(checked == null ? "" : checked.getText().toString());
        }
    }

    public interface OnConfirmListener {
        void confirmOrder(String cancelOrderReason);
    }

    private OnConfirmListener mOnConfirmListener;

    public void setConfirmListener(OnConfirmListener listener) {
        mOnConfirmListener = listener;
    }
}
