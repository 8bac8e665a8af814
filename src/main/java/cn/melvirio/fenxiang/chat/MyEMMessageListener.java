/*
 * Receives incoming chat messages. For single chats it stores the sender's avatar and nickname
 * attributes through MyApplication.userProvider, then sends a local "action_new_message_received"
 * broadcast for each message. Afterwards it hands the whole batch to the EaseUI notifier; the
 * other callbacks do nothing.
 */
package cn.melvirio.fenxiang.chat;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.melvirio.fenxiang.app.MyApplication;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;

import java.util.List;

public class MyEMMessageListener implements EMMessageListener {

    private Context context;
    private String currentUser;

    public MyEMMessageListener(Context context) {
        this.context = context;
        // Reads the logged-in user once, when the listener is built.
        this.currentUser = EMClient.getInstance().getCurrentUser();
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            switch (message.getChatType()) {
                case Chat:// 单聊
                    // Missing attributes become empty strings, and setUser then writes them over
                    // any stored avatar or nickname.
                    String user_avatar = message.getStringAttribute("imageUrl", "");
                    String user_name = message.getStringAttribute("nick", "");
                    MyApplication.userProvider.setUser(message.getFrom(), user_avatar, user_name);
                    break;
                case GroupChat:// 群聊
                    break;
                case ChatRoom:// 聊天室
                    break;
                default:
                    break;
            }
            // Sent once per message, not once per batch, so a batch of three messages gives three
            // broadcasts.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_new_message_received"));
        }
        // Called once for the whole batch, after the loop has updated every sender's profile.
        EaseUI.getInstance().getNotifier().notify(messages);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {

    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {

    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {

    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {

    }
}
