// Stand-in for the EaseUI chat kit: converts between conversation types and the chat-type numbers (not rebuilt).
package com.hyphenate.easeui.utils;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.EaseConstant;

public class EaseCommonUtils {

    public static int getConversationType(EMConversation.EMConversationType type) {
        if (type == EMConversation.EMConversationType.GroupChat) {
            return EaseConstant.CHATTYPE_GROUP;
        }
        return EaseConstant.CHATTYPE_SINGLE;
    }
}
