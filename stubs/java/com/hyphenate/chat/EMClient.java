// Stand-in for the EaseMob (Hyphenate) chat SDK: signs in and out at once with no server; the user's conversations are kept in memory (not rebuilt).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public void login(String username, String password, EMCallBack callback) {
        currentUser = username;
        // Answers on the caller's thread before login returns; the SDK answers later from its own
        // thread after the server replies.
        callback.onSuccess();
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
        chatManager.clear();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        callback.onSuccess();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * There is no server connection, so no connection change is ever reported.
     */
    public void addConnectionListener(EMConnectionListener listener) {
    }

    public void removeConnectionListener(EMConnectionListener listener) {
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
