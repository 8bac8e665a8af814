/*
 * Takes the current price in the constructor, shows it in et_price with the cursor at its end, and
 * on confirm passes the field's text, as typed, to the listener.
 */
package cn.melvirio.fenxiang.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;

/**
 * Bottom dialog in which the seller edits an order's payable amount. The current amount arrives
 * through the constructor and fills the field; confirm hands the field's text to the listener,
 * and the caller closes the dialog once the server agrees.
 */
@SuppressLint("ValidFragment")
public class ChangePriceDialog extends AbsBottomDialog {

    private String price;
    private EditText et_price;

    /**
     * price is kept only in this field, not in the fragment's arguments, and it is read when the
     * content view is built.
     */
    public ChangePriceDialog(String price) {
        this.price = price;
    }

    @Override
    public View initDialogContent() {
        View view = View.inflate(getContext(), R.layout.dialog_change_price, null);
        et_price = view.findViewById(R.id.et_price);
        et_price.setText(price);
        // Puts the cursor after the last character, so typing appends; "12.50", for example,
        // leaves it at position 5.
        et_price.setSelection(et_price.getText().length());
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm && mOnConfirmListener != null) {
            mOnConfirmListener.confirm(AtyUtils.getText(et_price));
        }
    }

    public interface OnConfirmListener {
        void confirm(String afterPrice);
    }

    private OnConfirmListener mOnConfirmListener;

    public void setConfirmListener(OnConfirmListener listener) {
        mOnConfirmListener = listener;
    }
}
