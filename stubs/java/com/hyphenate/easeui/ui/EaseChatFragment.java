// Stand-in for the EaseUI chat kit: a chat screen showing the conversation's messages kept in memory, with a box to send text (not rebuilt).
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.R;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {

    private String toChatUsername;
    private EMConversation conversation;

    private ListView messageListView;
    private EditText messageEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle fragmentArgs = getArguments() == null ? new Bundle() : getArguments();
        int chatType = fragmentArgs.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        toChatUsername = fragmentArgs.getString(EaseConstant.EXTRA_USER_ID);
        EMConversation.EMConversationType type = chatType == EaseConstant.CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat
                : EMConversation.EMConversationType.Chat;
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, type, true);

        messageListView = (ListView) getView().findViewById(R.id.ease_list_messages);
        messageEditText = (EditText) getView().findViewById(R.id.ease_et_message);
        getView().findViewById(R.id.ease_btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = messageEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
                    message.setChatType(EMMessage.ChatType.valueOf(conversation.getType().name()));
                    EMClient.getInstance().chatManager().sendMessage(message);
                    messageEditText.setText("");
                    showMessages();
                }
            }
        });
        showMessages();
    }

    private void showMessages() {
        // Runs only at start and after a send; EaseUI's chat fragment also refreshes on incoming
        // messages through an EMMessageListener.
        String currentUser = EMClient.getInstance().getCurrentUser();
        List<String> lines = new ArrayList<>();
        for (EMMessage message : conversation.getAllMessages()) {
            lines.add((TextUtils.equals(message.getFrom(), currentUser) ? "我" : message.getFrom()) + "：" + message.getText());
        }
        messageListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, lines));
        messageListView.setSelection(lines.size() - 1);
    }

    /**
     * Back leaves the chat: the host screen is finished.
     */
    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
