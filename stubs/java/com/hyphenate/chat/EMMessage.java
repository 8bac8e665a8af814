// Stand-in for the EaseMob (Hyphenate) chat SDK: a text message kept in memory (not rebuilt).
package com.hyphenate.chat;

public class EMMessage {

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    private ChatType chatType = ChatType.Chat;
    private String from;
    private String to;
    private String text;
    private final long msgTime = System.currentTimeMillis();

    /**
     * A message from the signed-in user to the given user or group.
     */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage();
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = username;
        message.text = content;
        return message;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    /**
     * The stand-in's messages carry no attributes.
     */
    public String getStringAttribute(String key, String defaultValue) {
        return defaultValue;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /**
     * The SDK's EMMessage has no getText; its text sits in the EMTextMessageBody from getBody.
     */
    public String getText() {
        return text;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
