/*
 * Shows the signed-in user's first- or second-level team members in a list, under a header with
 * the profile, bean and contribution balances, team totals and a horizontal row of four card
 * tiers. initData adds three independent header requests after the base class setup, and the list
 * request sends the current level from the type field. Picking a level in the checkbox popup
 * stores the level and refreshes the list. Exchanging a card checks the cached user balance, asks
 * for confirmation, posts the exchange, then lowers the shown balance locally and reloads the card
 * row.
 */
package cn.melvirio.fenxiang.ui.fifth.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.CardLevelAdapter;
import cn.melvirio.fenxiang.adapter.MyTeamAdapter;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.MyTeam;
import cn.melvirio.fenxiang.bean.TeamAndIntegral;
import cn.melvirio.fenxiang.bean.UserIntegralCardCount;
import cn.melvirio.fenxiang.bean.UserIntegralCardCountData;
import cn.melvirio.fenxiang.bean.UsersInfo;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.pop.InvitePop;
import cn.melvirio.fenxiang.ui.WebViewActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.MyDevoteRecordActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.MyIntegralRecordActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.UserIntegralCardRecordListActivity;
import cn.melvirio.fenxiang.ui.third.activity.UserIntegralCardListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class MyTeamFragment extends BaseRecyclerFragment<MyTeam> implements View.OnClickListener {

    /**
     * Team level sent as the "level" parameter; starts at 1, and filterResponse labels 1 as first
     * level and any other value as second level.
     */
    private int type = 1;
    private InvitePop invitePop;

    /**
     * The field must be set before onRefresh so that setParams, which reads it, sends the new
     * level.
     */
    private void refreshType(int type) {
        this.type = type;
        onRefresh(refreshLayout);
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<MyTeam, BaseViewHolder> initAdapter() {
        return new MyTeamAdapter(R.layout.item_points_and_team1, dataList);
    }

    @Override
    public String setUrl() {
        return API.Integral016_GetMyTeamDataList;
    }

    @Override
    public Map<String, String> setParams() {
        // Starts from the user token map; the page index comes from the base class and the page
        // size is fixed at ten.
        Map<String, String> params = API.getUserTokenMap();
        params.put("level", type + "");
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public List<MyTeam> filterResponse(String response) {
        // Returns null when filterJson rejects the response; otherwise only the first parsed
        // element is used.
        List<MyTeam> list = null;
        if (API.filterJson(response)) {
            TeamAndIntegral data = API.parseJson(response, TeamAndIntegral.class).get(0);
            // Also updates the header label, so the header must already be built; for example type
            // 2 with TeamCount 5 shows "二级5人".
            cb_level_type.setText(type == 1 ? "一级" + data.TeamCount + "人" : "二级" + data.TeamCount + "人");
            list = data.DataList;
        }
        return list;
    }

    @Override
    public boolean isHasLoadMore() {
        return false;
    }

    private View headerView;
    private SuperImageView iv_avatar;
    private TextView tv_user_name, tv_vip_kinds, tv_integral_num, tv_freeze_integral_num, tv_devote_vel, tv_freeze_devote_vel, tv_team_num_integral, tv_integral_rule, tv_integral_msg;
    private CheckBox cb_level_type;

    private LinearLayout ll_integral, ll_devote;
    private ImageView iv_vip;
    private RecyclerView rv_vip_card;
    private CardLevelAdapter cardLevelAdapter;
    /**
     * Holds the four tiers in the fixed order set by getCardList, so position plus one is the card
     * level used by the click handler.
     */
    private List<UserIntegralCardCountData> countDataList;
    /**
     * cardType and price keep the last chosen tier; chargeCard's success callback reads price to
     * lower the balance.
     */
    private String cardType;
    private double price;
    /**
     * Latest profile from getUserInfo; null until that request returns, and while it is null the
     * balance check before an exchange is skipped.
     */
    private UsersInfo user;

    @Override
    public void initHeaderView(BaseQuickAdapter<MyTeam, BaseViewHolder> adapter) {
        // Drops the previous header first so that a repeated call does not stack two headers on
        // the adapter.
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.activity_points_and_team, null);
        iv_avatar = headerView.findViewById(R.id.iv_avatar);
        iv_avatar.setOnClickListener(this);
        tv_user_name = headerView.findViewById(R.id.tv_user_name);
        tv_user_name.setOnClickListener(this);
        iv_vip = headerView.findViewById(R.id.iv_vip);
        tv_vip_kinds = headerView.findViewById(R.id.tv_vip_kinds);
        tv_integral_num = headerView.findViewById(R.id.tv_integral_num);
        tv_freeze_integral_num = headerView.findViewById(R.id.tv_freeze_integral_num);
        tv_devote_vel = headerView.findViewById(R.id.tv_devote_vel);
        tv_freeze_devote_vel = headerView.findViewById(R.id.tv_freeze_devote_vel);
        tv_team_num_integral = headerView.findViewById(R.id.tv_team_num_integral);
        tv_integral_rule = headerView.findViewById(R.id.tv_integral_rule);
        tv_integral_msg = headerView.findViewById(R.id.tv_integral_msg);

        ll_integral = headerView.findViewById(R.id.ll_integral);
        ll_devote = headerView.findViewById(R.id.ll_devote);
        rv_vip_card = headerView.findViewById(R.id.rv_vip_card);
        cb_level_type = headerView.findViewById(R.id.cb_level_type);

        tv_integral_rule.setOnClickListener(this);
        tv_integral_msg.setOnClickListener(this);
        ll_integral.setOnClickListener(this);
        ll_devote.setOnClickListener(this);

        rv_vip_card.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        countDataList = new ArrayList<>();
        cardLevelAdapter = new CardLevelAdapter(R.layout.item_points_and_team, countDataList);
        rv_vip_card.setAdapter(cardLevelAdapter);
        cardLevelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Maps the tile position to a card level, for example position 2 gives level 3,
                // the "白金卡" name and enumCardLevel 3 in the request.
                final int type = position + 1;
                UserIntegralCardCountData data = countDataList.get(position);
                switch (view.getId()) {
                    case R.id.tv_used:
                        startActivity(new Intent(mActivity, UserIntegralCardListActivity.class));
                        break;
                    case R.id.rv_card_details:
                        startActivity(new Intent(mActivity, UserIntegralCardRecordListActivity.class).putExtra("level", type));
                        break;
                    case R.id.tv_change:
                        // Levels 1 to 3 get their own names; any other level falls through to the
                        // diamond card name.
                        if (type == 1) {
                            cardType = "白银卡";
                        } else if (type == 2) {
                            cardType = "黄金卡";
                        } else if (type == 3) {
                            cardType = "白金卡";
                        } else {
                            cardType = "钻石卡";
                        }

                        price = data.Price;
                        // With the user loaded, a price of 100 against an Integral of 80 shows a
                        // toast and returns before any dialog opens.
                        if (user != null) {
                            if (price > user.Integral) {
                                AtyUtils.showShort(mActivity, "享豆不足", false);
                                return;
                            }
                        }
                        // The exchange request is sent only when the user presses confirm; the
                        // tile's level is captured as a final local for the listener.
                        new DefaultHintDialog(mActivity).showHintDialog2("是否确认使用" + price + "个享豆兑换一张" + cardType + "？", new ConfirmHintDialogListener() {
                            @Override
                            public void clickConfirmButton() {
                                chargeCard(type);
                            }
                        });
                        break;
                }
            }
        });

        // The popup reports 1 or 2 as its callback type and each switches the list level; other
        // values are ignored.
        invitePop = new InvitePop(mActivity, new OnCallbackListener() {
            @Override
            public void onCallback(int type, Object... obj) {
                switch (type) {
                    case 1://一级
                        refreshType(1);
                        break;
                    case 2://二级
                        refreshType(2);
                        break;
                }
            }
        });
        // Unchecking on dismiss lets the next tap check the box again and reopen the popup.
        invitePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cb_level_type.setChecked(false);
            }
        });
        // Only the checked state opens the popup, so the uncheck done on dismiss does not reopen
        // it; the popup gets the checkbox width and 1.9 times its height.
        cb_level_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    invitePop.showChartInviteTypePop(cb_level_type, cb_level_type.getWidth(), (int) ((cb_level_type.getHeight() * 1.9f)));
                }
            }
        });
        // Added last, after every view in the header is found and wired.
        adapter.addHeaderView(headerView);
    }

    @Override
    public void initData() {
        super.initData();
        // The three requests share REQUEST_TAG and run without ordering, so the card row, team
        // totals and profile may fill in any order.
        getCardList();
        myTeam();
        getUserInfo();
    }

    private void getUserInfo() {
        Map<String, String> params = API.getUserTokenMap();
        ZmStringRequest request = new ZmStringRequest(API.User001_GetUserCenterInfo, params, new VolleyDatasListener<UsersInfo>(this, "用户资料", UsersInfo.class) {
            @Override
            public void onDatasResponse(List<UsersInfo> datas) {
                // A null or empty result leaves the header and the cached user unchanged.
                if (datas != null && datas.size() > 0) {
                    UsersInfo user = datas.get(0);
                    setUserInfo(user);
                }
            }
        }, new VolleyErrorListener(this, "用户资料"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    private void setUserInfo(UsersInfo user) {
        this.user = user;
        if (user != null) {
            MyApplication.imageLoader.loadImage(API.IMAGE_URL + user.AvatarImage, iv_avatar, R.drawable.user_head);
            // Contribution values of zero or below show as "0.00"; positive values go through
            // get2Point.
            tv_devote_vel.setText(Double.valueOf(user.Contribution) <= 0 ? "0.00" : AtyUtils.get2Point(user.Contribution));
            // INVISIBLE keeps the badge's space in the layout when the user is not Plus.
            iv_vip.setVisibility(user.IsPlus ? View.VISIBLE : View.INVISIBLE);
            tv_user_name.setText(user.NickName);
            tv_vip_kinds.setText(user.UserLevelName);
            tv_integral_num.setText(AtyUtils.get2Point(user.Integral));
            tv_freeze_integral_num.setText(AtyUtils.get2Point(user.FreezeIntegral));
            tv_freeze_devote_vel.setText(AtyUtils.get2Point(user.FreezeContribution));
        }
    }

    /**
     * Posts the chosen card level and shows a loading message while the request runs.
     */
    private void chargeCard(final int enumCardLevel) {
        showLoading("正在兑换享豆卡...");
        Map<String, String> params = API.getUserTokenMap();
        params.put("enumCardLevel", "" + enumCardLevel);
        ZmStringRequest request = new ZmStringRequest(API.Integral014_GetIntegralCard, params, new VolleySuccessListener(this, "兑换享豆卡", 3) {
            @Override
            public void onSuccessResponse(String response) {
                // Lowers the cached balance without reloading the profile, for example 500 minus a
                // price of 200 shows 300; the card list is reloaded either way to show the new
                // counts.
                if (user != null) {
                    user.Integral = user.Integral - price;
                    tv_integral_num.setText(AtyUtils.get2Point(user.Integral));
                }
                getCardList();
            }
        }, new VolleyErrorListener(this, "兑换享豆卡", "兑换享豆卡失败，请稍后再试！"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    @Override
    public void onClick(View v) {
        // These ids are the header views wired in initHeaderView; the integral message text and
        // the integral block open the same record screen.
        switch (v.getId()) {
            case R.id.tv_integral_rule:
                startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("webTag", 6));
                break;
            case R.id.tv_integral_msg:
                startActivity(new Intent(mActivity, MyIntegralRecordActivity.class));
                break;
            case R.id.ll_integral:
                startActivity(new Intent(mActivity, MyIntegralRecordActivity.class));
                break;
            case R.id.ll_devote:
                startActivity(new Intent(mActivity, MyDevoteRecordActivity.class));
                break;
        }
    }

    private void getCardList() {
        ZmStringRequest request = new ZmStringRequest(API.Integral013_GetUserIntegralCard, API.getUserTokenMap(), new VolleyDatasListener<UserIntegralCardCount>(this, "我的享豆卡", UserIntegralCardCount.class) {
            @Override
            public void onDatasResponse(List<UserIntegralCardCount> datas) {
                if (datas != null && datas.size() > 0) {
                    UserIntegralCardCount data = datas.get(0);
                    // Clears before refilling so that each response holds exactly four entries, in
                    // silver, gold, platinum and diamond order, matching the level mapping in the
                    // click handler.
                    countDataList.clear();

                    countDataList.add(data.baiyin);
                    countDataList.add(data.huangjin);
                    countDataList.add(data.baijin);
                    countDataList.add(data.zhuanshi);

                    // Passes the same list the adapter was created with, so the adapter is handed
                    // its current data again.
                    cardLevelAdapter.setNewData(countDataList);
                }
            }
        }, new VolleyErrorListener(this, "我的享豆卡"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    private void myTeam() {
        ZmStringRequest request = new ZmStringRequest(API.Integral015_GetMyTeam, API.getUserTokenMap(), new VolleyDatasListener<TeamAndIntegral>(this, "我的团队总人数与总积分", TeamAndIntegral.class) {

            @Override
            public void onDatasResponse(List<TeamAndIntegral> datas) {
                // Builds one styled line from two parts: the team count, for example "12人", and
                // the bean amount, both colored with colorRedBg.
                if (datas != null && datas.size() > 0) {
                    TeamAndIntegral teamAndIntegral = datas.get(0);
                    tv_team_num_integral.setText(SpannableStringUtils.getBuilder("我的团队")
                            .append(teamAndIntegral.TotalCount + "人")
                            .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorRedBg))
                            .append("团队多享卡可产")
                            .append(AtyUtils.get2Point(teamAndIntegral.Integral) + "享豆")
                            .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorRedBg))
                            .create());
                }
            }
        }, new VolleyErrorListener(this, "我的团队总人数与总积分"));
        ZmVolley.request(request, REQUEST_TAG);
    }

}
