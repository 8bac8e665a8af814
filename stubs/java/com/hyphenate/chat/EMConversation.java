// Stand-in for the EaseMob (Hyphenate) chat SDK: one conversation and its messages, in memory (not rebuilt).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat
    }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    /**
     * No message comes from outside: every message is the signed-in user's own, so none is unread.
     */
    public int getUnreadMsgCount() {
        return 0;
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    void appendMessage(EMMessage message) {
        messages.add(message);
    }
}
