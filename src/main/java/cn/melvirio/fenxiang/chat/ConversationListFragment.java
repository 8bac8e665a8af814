/*
 * Conversation list built on EaseConversationListFragment, with its search box and title bar
 * hidden. Tapping a row opens ChatActivity for that conversation through navToChat.
 */
package cn.melvirio.fenxiang.chat;

import android.view.View;

import cn.melvirio.fenxiang.R;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.easeui.utils.EaseCommonUtils;

public class ConversationListFragment extends EaseConversationListFragment implements
		EaseConversationListFragment.EaseConversationListItemClickListener {

	@Override
	protected void initView() {
		super.initView();
		getView().findViewById(R.id.rl_search).setVisibility(View.GONE);
		getView().findViewById(R.id.title_bar).setVisibility(View.GONE);
		setConversationListItemClickListener(this);
	}

	@Override
	public void onListItemClicked(EMConversation conversation) {
		String username = conversation.conversationId();
		// Maps the SDK conversation type to the EaseConstant chat type that navToChat and
		// ChatActivity expect.
		int type = EaseCommonUtils.getConversationType(conversation.getType());
		ChatActivity.navToChat(getActivity(), username, type);
	}
}
