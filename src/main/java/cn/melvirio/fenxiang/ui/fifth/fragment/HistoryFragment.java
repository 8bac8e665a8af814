/*
 * Shows browsing history by reusing MyCollectionFragment as it is. It only replaces the request
 * URL and, after the parent's initData, retitles the inherited tv_car_title.
 */
package cn.melvirio.fenxiang.ui.fifth.fragment;

import android.annotation.SuppressLint;
import cn.melvirio.fenxiang.net.API;

/**
 * 用户的历史浏览商品
 */
@SuppressLint("ValidFragment")
public class HistoryFragment extends MyCollectionFragment {
    public HistoryFragment(int type) {
        super(type);
    }

    public HistoryFragment() {
    }

    @Override
    public void initData() {
        super.initData();
        tv_car_title.setText("我的历史");
    }

    @Override
    public String setUrl() {
        return API.User008_GetUserBrowseRecordList;
    }
}
