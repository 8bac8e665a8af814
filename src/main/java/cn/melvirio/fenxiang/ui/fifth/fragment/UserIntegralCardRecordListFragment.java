/*
 * Shows a paged list of integral card records for one level and lets the user convert a card into
 * integral from its row. The overrides supply the layout manager, adapter, request URL, parameters
 * and response parser that the base recycler fragment works with, and all of them share its
 * dataList. Each page request sends the user token, the stored level, the current page index and a
 * page size of 10. Tapping the convert view in a row posts that record's Id; on success the row is
 * dropped from dataList and the adapter is handed the list again.
 */
package cn.melvirio.fenxiang.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.UserIntegralCardRecordListAdapter;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.UserIntegralCardRecordList;
import cn.melvirio.fenxiang.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

@SuppressLint("ValidFragment")
public class UserIntegralCardRecordListFragment extends BaseRecyclerFragment<UserIntegralCardRecordList> {

    /**
     * Held in a field so the conversion success callback can refresh the same adapter that
     * initAdapter created.
     */
    private UserIntegralCardRecordListAdapter userIntegralCardRecordListAdapter;

    public UserIntegralCardRecordListFragment() {
    }

    /**
     * level is kept in the arguments, so a fragment recreated through the empty constructor
     * still has it.
     */
    public UserIntegralCardRecordListFragment(int level) {
        Bundle args = new Bundle();
        args.putInt("level", level);
        setArguments(args);
    }

    @Override
    public void setRefreshView() {
        super.setRefreshView();
        recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgLighterGray));
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<UserIntegralCardRecordList, BaseViewHolder> initAdapter() {
        // The adapter is built over the fragment's own dataList, so removals made on dataList are
        // what the adapter shows after setNewData.
        userIntegralCardRecordListAdapter = new UserIntegralCardRecordListAdapter(0, dataList);
        userIntegralCardRecordListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_change_integral:
                        // The clicked position serves twice: here to read the record Id, and later
                        // in the success callback to remove that row.
                        toChangeIntegral(dataList.get(position).Id, position);
                        break;
                }
            }
        });
        return userIntegralCardRecordListAdapter;
    }

    @Override
    public String setUrl() {
        return API.Integral012_GetUserIntegralCardInfo;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getUserTokenMap();
        // Reads the level that the int constructor stored in the arguments.
        map.put("level", getArguments().getInt("level") + "");
        map.put("pageIndex", pageindex + "");
        map.put("pageSize", "10");
        return map;
    }

    @Override
    public List<UserIntegralCardRecordList> filterResponse(String response) {
        // Gives null instead of a list when API.filterJson rejects the response.
        return API.filterJson(response) ? API.parseJson(response, UserIntegralCardRecordList.class) : null;
    }

    private void toChangeIntegral(String id, final int position) {
        showLoading("正在转换...");
        Map<String, String> map = API.getUserTokenMap();
        map.put("id", id);
        // The request carries REQUEST_TAG, the same tag name the base class provides.
        ZmVolley.request(new ZmStringRequest(API.Integral020_CardToIntegral,
                map, new VolleySuccessListener(this, "享豆卡转换享豆", 3) {
            @Override
            public void onSuccessResponse(String result) {
                dismissLoading();
                // Removes by the position captured at click time; setNewData then redraws from the
                // shortened list.
                dataList.remove(position);
                userIntegralCardRecordListAdapter.setNewData(dataList);
            }
        }, new VolleyErrorListener(this, "享豆卡转换享豆")), REQUEST_TAG);
    }
}
