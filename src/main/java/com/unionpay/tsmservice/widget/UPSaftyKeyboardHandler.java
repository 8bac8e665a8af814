/*
 * Turns messages sent to a keyboard Handler into UPSaftyKeyboard callbacks, choosing the action
 * from msg.what; the keyboard's listener fields may be null and are checked before each call.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

/**
 * @brief 键盘组件消息处理器
 *
 */
final class UPSaftyKeyboardHandler implements Handler.Callback {

    final UPSaftyKeyboard keyboard;

    UPSaftyKeyboardHandler(UPSaftyKeyboard _keyboard) {
        keyboard = _keyboard;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        boolean result = true;

        switch (msg.what) {
            case 0: // keyboard shown
                if (keyboard.onShowListener != null) {
                    keyboard.onShowListener.onShow();
                }
                break;
            case 1: // keyboard hidden
                if (keyboard.onHideListener != null) {
                    keyboard.onHideListener.onHide();
                }
                // The hide listener is notified first, and onKeyboardHidden always runs, even with
                // no listener set.
                keyboard.onKeyboardHidden();
                break;
            case 2: // editor changed, arg1 holds the new editor index
                // Stored before notifying, so the keyboard keeps the new index even when no
                // listener is set.
                keyboard.editorIndex = msg.arg1;
                if (keyboard.editorChangeListener != null) {
                    keyboard.editorChangeListener.onEditorChanged(keyboard.editorIndex);
                }
                break;
            default:
                // Returning false lets Handler fall back to its own handleMessage for other codes.
                result =  false;
                break;
        }
        return result;
    }
}
