// Stand-in for the EaseUI chat kit: the list of conversations that hold messages, newest first; a tap reports the conversation (not rebuilt).
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class EaseConversationListFragment extends Fragment {

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }

    private ListView conversationListView;
    private final List<EMConversation> conversationList = new ArrayList<>();
    private EaseConversationListItemClickListener listItemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Runs once the view exists; subclasses call super first.
     */
    protected void initView() {
        conversationListView = (ListView) getView().findViewById(R.id.ease_list_conversations);
        conversationListView.setEmptyView(getView().findViewById(R.id.ease_tv_no_conversation));
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listItemClickListener != null) {
                    listItemClickListener.onListItemClicked(conversationList.get(position));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }

    /**
     * In this stub the reload is private and runs at once on every onResume. EaseUI's refresh() is
     * public and posts the reload through a Handler.
     */
    private void refresh() {
        conversationList.clear();
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (!conversation.getAllMessages().isEmpty()) {
                    conversationList.add(conversation);
                }
            }
        }
        Collections.sort(conversationList, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        List<String> lines = new ArrayList<>();
        for (EMConversation conversation : conversationList) {
            EaseUser user = EaseUserUtils.getUserInfo(conversation.conversationId());
            String name = user == null || TextUtils.isEmpty(user.getNickname()) ? conversation.conversationId() : user.getNickname();
            lines.add(name + "：" + conversation.getLastMessage().getText());
        }
        // Each row here is one plain text line of name and last message. EaseUI's fragment shows
        // its own conversation list, with avatar, time and unread count.
        conversationListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, lines));
    }
}
