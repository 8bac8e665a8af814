// Replacement of the maker's framework for this app: a hint dialog with a title, a text and one or two buttons.
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.R;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;

public class DefaultHintDialog extends BaseDialog {

    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_cancel;
    private View v_button_line;
    private TextView tv_confirm;

    private DefaultHintDialogListener listener;

    public DefaultHintDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.af_dialog_hint, null);
        tv_title = (TextView) view.findViewById(R.id.af_tv_title);
        tv_content = (TextView) view.findViewById(R.id.af_tv_content);
        tv_cancel = (TextView) view.findViewById(R.id.af_tv_cancel);
        v_button_line = view.findViewById(R.id.af_v_button_line);
        tv_confirm = (TextView) view.findViewById(R.id.af_tv_confirm);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        return initCenterToastDialog(view, context);
    }

    /**
     * One button only.
     */
    public void showHintDialog1(String buttonText, String title, String content, DefaultHintDialogListener listener) {
        show(null, buttonText, title, content, listener);
    }

    public void showHintDialog2(String content, DefaultHintDialogListener listener) {
        showHintDialog2("提示", content, listener);
    }

    public void showHintDialog2(String title, String content, DefaultHintDialogListener listener) {
        showHintDialog2("取消", "确定", title, content, listener);
    }

    public void showHintDialog2(String cancelText, String confirmText, String title, String content,
                                DefaultHintDialogListener listener) {
        show(cancelText, confirmText, title, content, listener);
    }

    /**
     * A null cancelText hides the cancel button.
     */
    private void show(String cancelText, String confirmText, String title, String content,
                      DefaultHintDialogListener listener) {
        this.listener = listener;
        tv_title.setText(title);
        tv_content.setText(content);
        tv_cancel.setText(cancelText);
        tv_cancel.setVisibility(cancelText == null ? View.GONE : View.VISIBLE);
        v_button_line.setVisibility(tv_cancel.getVisibility());
        tv_confirm.setText(confirmText);
        showDialog();
    }

    /**
     * Either button closes the dialog, then tells the listener.
     */
    @Override
    public void onClick(View v) {
        dismissDialog();
        if (listener == null) {
            return;
        }
        if (v == tv_confirm) {
            listener.clickConfirmButton();
        } else {
            listener.clickCancelButton();
        }
    }
}
