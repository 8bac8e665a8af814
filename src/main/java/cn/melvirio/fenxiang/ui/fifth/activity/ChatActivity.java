/*
 * Opens a one-to-one EaseUI chat with the user whose id comes in the intent extra "id". If that
 * extra is missing or empty, the screen shows a toast and finishes.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;

import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;

public class ChatActivity extends BaseActivity {
    private String id;//对方id

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            AtyUtils.showShort(mActivity, "Id空了", false);
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("交流")
                .setBackImage(R.drawable.ic_back_20dp)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {


    }

    @Override
    public void initData() {
        EaseChatFragment chatFragment = new EaseChatFragment();
        Bundle args = new Bundle();
        // EaseChatFragment reads the chat type and the peer's "userId" from these arguments, so
        // they must be set before the fragment is added.
        args.putInt("chatType", EaseConstant.CHATTYPE_SINGLE);
        args.putString("userId", id);
        chatFragment.setArguments(args);
        // Adds the chat fragment into the fl_fragment container; initContent sets no layout of its
        // own.
        mFragmentManager.beginTransaction().add(R.id.fl_fragment, chatFragment).commit();


    }
}
