// Stand-in for the EaseMob (Hyphenate) chat SDK: the signed-in user's conversations, kept in memory; no message arrives from outside (not rebuilt).
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

    /**
     * The conversations are already in memory.
     */
    public void loadAllConversations() {
    }

    /**
     * No message comes from outside, so the listeners are never called.
     */
    public void addMessageListener(EMMessageListener listener) {
    }

    public void removeMessageListener(EMMessageListener listener) {
    }

    /**
     * Never null; callers iterate it while holding its lock.
     */
    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(id, type);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    public void sendMessage(EMMessage message) {
        EMConversation.EMConversationType type = EMConversation.EMConversationType.valueOf(message.getChatType().name());
        // Only stored here; the SDK also sends it to the server and reports through the message's
        // status callback.
        getConversation(message.getTo(), type, true).appendMessage(message);
    }

    void clear() {
        synchronized (conversations) {
            conversations.clear();
        }
    }
}
