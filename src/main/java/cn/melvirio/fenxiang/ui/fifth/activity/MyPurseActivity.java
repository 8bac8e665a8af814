/*
 * Shows the user's balance and frozen balance along with the first page of balance changes, and
 * links to cash-out and to the full record list. Balances come through the presenter, which calls
 * back into setUserInfo. The record list comes from a direct request in initData. onResume repeats
 * initData, so both are fetched again whenever the screen comes back into view, for example after
 * returning from CashActivity.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.AccountRecordAdapter;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.bean.AccountRecord;
import cn.melvirio.fenxiang.bean.UsersInfo;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.presenter.UserInfoPresenter;
import cn.melvirio.fenxiang.view.UserInfoView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class MyPurseActivity extends BaseActivity<UserInfoPresenter> implements View.OnClickListener, UserInfoView {

    private RecyclerView rv_balance;
    private TextView tv_total;
    private TextView tv_freeze_total;
    private TextView tv_cash;
    private TextView tv_see_more;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("我的余额")
                .setBackImage(R.drawable.ic_back_20dp)
                .setLineHeight(0.5f)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The account-record header layout is used as the whole screen content.
        setContent(R.layout.item_account_record_head);
    }

    @Override
    public void initView() {
        rv_balance = findViewById(R.id.rv_balance);
        tv_total = findViewById(R.id.tv_total);
        tv_freeze_total=findViewById(R.id.tv_freeze_total);
        tv_cash = findViewById(R.id.tv_cash);
        tv_see_more = findViewById(R.id.tv_see_more);
        tv_see_more.setOnClickListener(this);
        tv_cash.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The presenter's result arrives later in setUserInfo. It does not return a value here.
        mPresenter.getUserInfo(mActivity);
        Map<String, String> map = API.getUserTokenMap();
        // Only the first 10 records are listed here. tv_see_more opens AccountRecordActivity for
        // the rest.
        map.put("pageIndex", "1");
        map.put("pageSize", "10");
        ZmVolley.request(new ZmStringRequest(API.User003_GetAccountRecordList, map, new VolleyDatasListener<AccountRecord>(this, "余额变动列表",
                AccountRecord.class) {
            @Override
            public void onDatasResponse(List<AccountRecord> datas) {
                // An empty or null reply leaves the current adapter in place, so a list shown
                // earlier stays visible.
                if (datas != null && datas.size() > 0) {
                    setData(datas);
                }
            }
        }, new VolleyErrorListener(this, "余额变动列表")), REQUEST_TAG);
    }

    private void setData(List<AccountRecord> datas) {
        // A new layout manager and adapter are set on every reload, replacing the whole list.
        rv_balance.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_balance.setAdapter(new AccountRecordAdapter(R.layout.item_account_record_list,datas));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cash:
                startActivity(new Intent(mActivity, CashActivity.class));
                break;
            case R.id.tv_see_more:
                startActivity(new Intent(mActivity, AccountRecordActivity.class));
                break;
        }
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void onAttachView() {
        // Attaches this activity as the presenter's view so that setUserInfo can be called back.
        mPresenter.onAttach(this);
    }

    @Override
    public void setUserInfo(UsersInfo usersInfo) {
        // A null user leaves both amounts as they were. Non-null values are shown through
        // AtyUtils.get2Point.
        if(usersInfo!=null){
            tv_total.setText(AtyUtils.get2Point(usersInfo.Balance));
            tv_freeze_total.setText(AtyUtils.get2Point(usersInfo.FreezeBalance));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
