package cn.melvirio.fenxiang.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.bean.NoReadMsg;
import cn.melvirio.fenxiang.net.API;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Message hub with five fixed rows. Rows 1–4 are filled from the server's unread-message list and
 * row 5 from the local chat conversations. Each row opens its own detail screen.
 */
public class MsgActivity extends BaseActivity implements View.OnClickListener {
    private SuperImageView iv_msg1;
    private TextView tv_red_dot1;
    private TextView tv_msg_title1;
    private TextView tv_tv_msg_content1;
    private TextView tv_tv_msg_time1;
    private LinearLayout ll_msg1;
    private SuperImageView iv_msg2;
    private TextView tv_red_dot2;
    private TextView tv_msg_title2;
    private TextView tv_tv_msg_content2;
    private TextView tv_tv_msg_time2;
    private LinearLayout ll_msg2;
    private SuperImageView iv_msg3;
    private TextView tv_red_dot3;
    private TextView tv_msg_title3;
    private TextView tv_tv_msg_content3;
    private TextView tv_tv_msg_time3;
    private LinearLayout ll_msg3;
    private SuperImageView iv_msg4;
    private TextView tv_red_dot4;
    private TextView tv_msg_title4;
    private TextView tv_tv_msg_content4;
    private TextView tv_tv_msg_time4;
    private LinearLayout ll_msg4;
    private SuperImageView iv_msg5;
    private TextView tv_red_dot5;
    private TextView tv_msg_title5;
    private TextView tv_tv_msg_content5;
    private TextView tv_tv_msg_time5;
    private LinearLayout ll_msg5;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("消息")
                .setBackImage(R.drawable.ic_back_20dp)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_msg);
    }

    /**
     * All five rows and their click targets must exist in activity_msg; a missing id gives null
     * and fails at the cast or at setOnClickListener.
     */
    @Override
    public void initView() {
        iv_msg1 = findViewById(R.id.iv_msg1);
        tv_red_dot1 = findViewById(R.id.tv_red_dot1);
        tv_msg_title1 = findViewById(R.id.tv_msg_title1);
        tv_tv_msg_content1 = findViewById(R.id.tv_tv_msg_content1);
        tv_tv_msg_time1 = findViewById(R.id.tv_tv_msg_time1);
        ll_msg1 = findViewById(R.id.ll_msg1);
        iv_msg2 = findViewById(R.id.iv_msg2);
        tv_red_dot2 = findViewById(R.id.tv_red_dot2);
        tv_msg_title2 = findViewById(R.id.tv_msg_title2);
        tv_tv_msg_content2 = findViewById(R.id.tv_tv_msg_content2);
        tv_tv_msg_time2 = findViewById(R.id.tv_tv_msg_time2);
        ll_msg2 = findViewById(R.id.ll_msg2);
        iv_msg3 = findViewById(R.id.iv_msg3);
        tv_red_dot3 = findViewById(R.id.tv_red_dot3);
        tv_msg_title3 = findViewById(R.id.tv_msg_title3);
        tv_tv_msg_content3 = findViewById(R.id.tv_tv_msg_content3);
        tv_tv_msg_time3 = findViewById(R.id.tv_tv_msg_time3);
        ll_msg3 = findViewById(R.id.ll_msg3);
        iv_msg4 = findViewById(R.id.iv_msg4);
        tv_red_dot4 = findViewById(R.id.tv_red_dot4);
        tv_msg_title4 = findViewById(R.id.tv_msg_title4);
        tv_tv_msg_content4 = findViewById(R.id.tv_tv_msg_content4);
        tv_tv_msg_time4 = findViewById(R.id.tv_tv_msg_time4);
        ll_msg4 = findViewById(R.id.ll_msg4);
        iv_msg5 = findViewById(R.id.iv_msg5);
        tv_red_dot5 = findViewById(R.id.tv_red_dot5);
        tv_msg_title5 = findViewById(R.id.tv_msg_title5);
        tv_tv_msg_content5 = findViewById(R.id.tv_tv_msg_content5);
        tv_tv_msg_time5 = findViewById(R.id.tv_tv_msg_time5);
        ll_msg5 = findViewById(R.id.ll_msg5);

        ll_msg1.setOnClickListener(this);
        ll_msg2.setOnClickListener(this);
        ll_msg3.setOnClickListener(this);
        ll_msg4.setOnClickListener(this);
        ll_msg5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rows 2 and 3 share MsgDetailsActivity2 and differ only in the "type" extra (2 or 3) and
        // the "title" extra, which that screen reads.
        switch (v.getId()) {
            case R.id.ll_msg1:
                startActivity(new Intent(mActivity, MsgDetailsActivity1.class));
                break;
            case R.id.ll_msg2:
                startActivity(new Intent(mActivity, MsgDetailsActivity2.class).putExtra("type", 2).putExtra("title", "我的订单"));
                break;
            case R.id.ll_msg3:
                startActivity(new Intent(mActivity, MsgDetailsActivity2.class).putExtra("type", 3).putExtra("title", "店铺订单"));
                break;
            case R.id.ll_msg4:
                startActivity(new Intent(mActivity, MsgDetailsActivity3.class));
                break;
            case R.id.ll_msg5:
                startActivity(new Intent(mActivity, ConversationListActivity.class));
                break;
        }
    }

    /**
     * Fetches the unread summary with the user's token map. onResume calls this as well, so
     * returning from any detail screen refreshes the rows.
     */
    @Override
    public void initData() {
        ZmVolley.request(new ZmStringRequest(API.Index024_GetMessageList, API.getUserTokenMap(),
                new VolleyDatasListener<NoReadMsg>(this, "未读消息", NoReadMsg.class) {

                    @Override
                    public void onDatasResponse(List<NoReadMsg> datas) {
                        // Server entries map to rows 1–4 by position, so only a list of exactly
                        // four is applied. A null list or any other size leaves every row,
                        // including row 5, unchanged.
                        if (datas != null && datas.size() == 4) {
                            tv_red_dot1.setVisibility(datas.get(0).HasNoRead ? View.VISIBLE : View.GONE);
                            tv_tv_msg_content1.setText(datas.get(0).Title);
                            tv_tv_msg_time1.setText(datas.get(0).AddTime);
                            tv_red_dot2.setVisibility(datas.get(1).HasNoRead ? View.VISIBLE : View.GONE);
                            tv_tv_msg_content2.setText(datas.get(1).Title);
                            tv_tv_msg_time2.setText(datas.get(1).AddTime);
                            tv_red_dot3.setVisibility(datas.get(2).HasNoRead ? View.VISIBLE : View.GONE);
                            tv_tv_msg_content3.setText(datas.get(2).Title);
                            tv_tv_msg_time3.setText(datas.get(2).AddTime);
                            tv_red_dot4.setVisibility(datas.get(3).HasNoRead ? View.VISIBLE : View.GONE);
                            tv_tv_msg_content4.setText(datas.get(3).Title);
                            tv_tv_msg_time4.setText(datas.get(3).AddTime);
                            // Row 5 is not part of the server list; its dot and hint come from
                            // local chat conversations, walked once for both.
                            boolean hasUnread = hasUnreadChat();
                            tv_red_dot5.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
                            tv_tv_msg_content5.setText(hasUnread ? "您有未读消息" : "");
                        }
                    }
                }, new VolleyErrorListener(this, "未读消息")), REQUEST_TAG);

    }

    // Whether any chat conversation has unread messages
    private boolean hasUnreadChat() {
        boolean hasUnread = false;
        List<EMConversation> conversationList = new ArrayList<>();
        conversationList.addAll(loadConversationList());
        // Stops at the first conversation with an unread count above zero. With no conversations
        // the result stays false.
        for (EMConversation conversation : conversationList) {
            if (conversation.getUnreadMsgCount() > 0) {
                hasUnread = true;
                break;
            }
        }
        return hasUnread;
    }

    /**
     * Collects every chat conversation that holds at least one message; empty conversations are
     * dropped.
     */
    private List<EMConversation> loadConversationList() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();
        // Iterates under the map's own monitor, so code that locks the same object cannot change
        // it during the loop.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Skipping empty conversations also means getLastMessage() is only called on a
                // conversation that has messages.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // The returned list keeps the order in which the map yielded its values.
        List<EMConversation> list = new ArrayList<>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * Reloading on every resume keeps the dots current after messages are read in a detail screen
     * or a chat.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
