/*
 * Shows the help list by reusing the notice-list screen. The parent fragment requests the URL from
 * setUrl with the paging parameters from setParams, turns the reply into NoticeList items through
 * filterResponse, and shows them with the adapter from initAdapter, whose item taps open the help
 * detail screen.
 */
package cn.melvirio.fenxiang.ui.fourth.fragment;

import android.content.Intent;
import android.view.View;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.NoticeListAdapter;
import cn.melvirio.fenxiang.bean.NoticeList;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.activity.helpCenterDetailsActivity;
import cn.melvirio.fenxiang.ui.first.fragment.NoticeListFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帮助中心
 */
public class HelpCenterFragment extends NoticeListFragment {
    @Override
    public BaseQuickAdapter<NoticeList, BaseViewHolder> initAdapter() {
        NoticeListAdapter noticeListAdapter = new NoticeListAdapter(R.layout.item_notice_list, dataList);
        noticeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the tapped row in dataList by its position and passes that item's Id to
                // the detail screen as the "id" extra.
                startActivity(new Intent(mActivity,helpCenterDetailsActivity.class).putExtra("id",dataList.get(position).Id));
            }
        });
        return noticeListAdapter;
    }


    @Override
    public String setUrl() {
        return API.Integral023_GetHelpList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = new HashMap<String, String>();
        // pageindex comes from the parent fragment, and each page asks for a fixed 10 items.
        map.put("pageIndex", pageindex + "");
        map.put("pageSize", 10 + "");
        return map;
    }

    @Override
    public List<NoticeList> filterResponse(String result) {
        if (API.filterJson(result)) {
            return API.parseJson(result, NoticeList.class);
        }
        // Returns null when API.filterJson rejects the reply, so nothing is parsed.
        return null;
    }
}
