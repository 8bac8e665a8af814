package cn.melvirio.fenxiang.chat;

import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * The chat screen's fragment. ChatActivity hands it the launch extras userId and chatType.
 */
public class ChatFragment extends EaseChatFragment {
}
