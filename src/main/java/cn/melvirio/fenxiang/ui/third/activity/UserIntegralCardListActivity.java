/*
 * Lists the user's integral cards in four groups and submits a chosen set of them in one request.
 * initData fetches the groups and the unused total. The title-bar menu marks every card whose
 * status is 1 as selected, and the confirm button collects the adapter's selected cards into a
 * comma-separated id string. When the submit request succeeds, the screen returns RESULT_OK to its
 * caller and closes.
 */
package cn.melvirio.fenxiang.ui.third.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.UserIntegralCardAdapter;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.bean.UserIntegralCard;
import cn.melvirio.fenxiang.bean.UserIntegralCardList;
import cn.melvirio.fenxiang.net.API;

import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserIntegralCardListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TextView tv_un_integral_total;

    private UserIntegralCardAdapter adapter;
    /**
     * One entry per card group, filled from dt1 to dt4 in that order; the adapter shares this same
     * list.
     */
    private List<List<UserIntegralCardList>> dataList;

    @Override
    public BaseTitlebar initTitlebar() {
        // The menu text on the right of the title bar acts as the select-all button.
        return new DefaultTitlebar.Builder(this)
                .setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .setBackImage(R.drawable.ic_back_20dp)
                .setTitle("拥有卡")
                .setMenuText("全选")
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View v) {
                        selectedAll();
                    }
                })
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_integral_card_list);
    }

    @Override
    public void initView() {
        // Confirm only submits; the actual selection lives in the adapter's items.
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addUserCardRecordInfo();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        tv_un_integral_total = findViewById(R.id.tv_un_integral_total);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        ListItemDecoration listItemDecoration = new ListItemDecoration(mActivity);
        listItemDecoration.setDecorationColorRes(R.color.colorWhite);
        recyclerView.addItemDecoration(listItemDecoration);
        dataList = new ArrayList<>();
        // Built with layout id 0 and bound to the same dataList that initData later fills.
        adapter = new UserIntegralCardAdapter(0, dataList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The request carries only the user token map, with no paging.
        Map<String, String> params = API.getUserTokenMap();
        ZmVolley.request(new ZmStringRequest(API.Integral001_GetUserIntegralCardList, params, new VolleyDatasListener<UserIntegralCard>(this, "用户所有积分卡", UserIntegralCard.class) {
            @Override
            public void onDatasResponse(List<UserIntegralCard> datas) {
                // Only the first element of the response is used; a null or empty response leaves
                // the list and the total untouched.
                if (datas != null && datas.size() > 0){
                    UserIntegralCard data = datas.get(0);
                    // All four groups are appended whether or not they are null, and selectedAll
                    // skips any null group.
                    dataList.add(data.dt1);
                    dataList.add(data.dt2);
                    dataList.add(data.dt3);
                    dataList.add(data.dt4);
                    adapter.setNewData(dataList);
                    // The total label shows SurplusIntegral after the fixed prefix text.
                    tv_un_integral_total.setText(SpannableStringUtils.getBuilder("未产生享豆总数：")
                            .append(AtyUtils.get2Point(data.SurplusIntegral))
                            .create());
                }
            }
        }, new VolleyErrorListener(this, "用户所有积分卡")), REQUEST_TAG);
    }

    /**
     * 全选
     */
    private void selectedAll() {
        // Only cards with EnumCardStatus 1 are set selected, and no flag is ever cleared. For
        // example, a group with statuses 1, 2, 1 ends with its first and third cards selected and
        // the second one unchanged.
        if (dataList != null && dataList.size() != 0) {
            for (int i = 0; i < dataList.size(); i++) {
                List<UserIntegralCardList> datas = dataList.get(i);
                if (datas != null && datas.size() > 0) {
                    for (int j = 0; j < datas.size(); j++) {
                        UserIntegralCardList userIntegralCardList = datas.get(j);
                        if (userIntegralCardList.EnumCardStatus == 1) {
                            userIntegralCardList.isSelected = true;
                        }
                    }
                }
            }
            // Re-sets the same list so the adapter redraws the new selection flags.
            adapter.setNewData(dataList);
        }
    }

    /**
     * 提交选中的积分卡，开始挖矿
     */
    private void addUserCardRecordInfo() {
        // The selection is read from the adapter, so cards toggled one by one and cards marked by
        // select-all are treated alike.
        List<UserIntegralCardList> selectedData = adapter.getSelectedData();
        if(selectedData != null && selectedData.size() > 0){
            String ids = "";
            for (int i = 0; i < selectedData.size(); i++) {
                UserIntegralCardList userIntegralCardList = selectedData.get(i);
                // Each id is followed by a comma. For example, ids 7 and 9 give "7,9,", which the
                // next step trims to "7,9".
                ids += userIntegralCardList.Id + ",";
            }
            if (!TextUtils.isEmpty(ids) && ids.endsWith(",")) {
                ids = ids.substring(0, ids.length() - 1);
            }
            // The loading indicator is shown only after a non-empty id string has been built.
            showLoading("正在开始挖矿..." );
            Map<String, String> params = API.getUserTokenMap();
            params.put("ids",ids);
            ZmVolley.request(new ZmStringRequest(API.Integral002_AddUserCardRecordInfo, params, new VolleySuccessListener(this, "开始挖矿", 3) {
                @Override
                public void onSuccessResponse(String result) {
                    // The screen returns RESULT_OK and closes only on a successful response; on an
                    // error it stays open.
                    setResult(RESULT_OK);
                    finish();
                }
            }, new VolleyErrorListener(this, "开始挖矿", "开始挖矿失败，请稍后再试！")), REQUEST_TAG);
        }else {
            // With nothing selected, no request is sent and only a toast is shown.
            AtyUtils.showShort(mActivity, "请选择积分卡", false);
        }
    }
}
