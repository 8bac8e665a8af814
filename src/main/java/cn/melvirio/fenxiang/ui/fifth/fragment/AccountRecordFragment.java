/*
 * Shows the user's change records as a vertical list. The overrides supply the base recycler
 * fragment with a layout manager, an adapter over the inherited dataList, the request URL, the
 * token-plus-paging parameters and a parser that turns the raw response into AccountRecord items.
 */
package cn.melvirio.fenxiang.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.AccountRecordAdapter;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.AccountRecord;
import cn.melvirio.fenxiang.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 第五个界面的零钱明细
 */
public class AccountRecordFragment extends BaseRecyclerFragment<AccountRecord> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<AccountRecord, BaseViewHolder> initAdapter() {
        return new AccountRecordAdapter(R.layout.item_account_record_list, dataList);
    }

    @Override
    public String setUrl() {
        return API.User003_GetAccountRecordList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getUserTokenMap();
        // The page index comes from the base class's pageindex field, and the page size is fixed
        // at 10.
        map.put("pageIndex", pageindex + "");
        map.put("pageSize", "10");
        return map;
    }

    @Override
    public List<AccountRecord> filterResponse(String result) {
        List<AccountRecord> list = null;
        if (API.filterJson(result)) {
            list = API.parseJson(result, AccountRecord.class);
        }
        // Stays null when API.filterJson rejects the response, so only an accepted response yields
        // a list.
        return list;
    }

    /**
     * Answers false to the base class's load-more query.
     */
    @Override
    public boolean isHasLoadMore() {
        return false;
    }

}
