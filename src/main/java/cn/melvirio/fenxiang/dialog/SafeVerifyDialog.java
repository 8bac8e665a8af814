package cn.melvirio.fenxiang.dialog;

import android.view.View;

import cn.melvirio.fenxiang.R;

/**
 * 安全验证: a field for the SMS code and a confirm button that closes the dialog. Adding a bank
 * card has no endpoint, so the code is sent nowhere.
 */
public class SafeVerifyDialog extends AbsBottomDialog {

    @Override
    public View initDialogContent() {
        return View.inflate(getContext(), R.layout.dialog_safe_verify, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            dismiss();
        }
    }
}
