/*
 * Shows the chat conversation list under a titled bar, by placing a ConversationListFragment into
 * the fl_fragment container when the data is set up.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.chat.ConversationListFragment;

public class ConversationListActivity extends BaseActivity {
    private ConversationListFragment conversationFragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("转让聊天")
                .setBackImage(R.drawable.ic_back_20dp)
                .setLineHeight(0.5f)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        conversationFragment = new ConversationListFragment();
        // replace removes any fragment already in fl_fragment before showing the new list; the
        // instance is kept in conversationFragment.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, conversationFragment).commit();
    }
}
