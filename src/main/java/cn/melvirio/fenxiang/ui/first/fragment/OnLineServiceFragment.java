/*
 * Shows the online service staff as a three-column grid on a pink, padded background, fetched once
 * with type "1". Refresh and load-more are both switched off. Tapping a child view of a cell
 * stores that staff member's IM name, avatar URL and display name in MyApplication.userProvider,
 * then opens a chat with them. The adapter is kept in a field because the item decoration is built
 * from it.
 */
package cn.melvirio.fenxiang.ui.first.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.OnLineServiceAdapter;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.OnLineService;
import cn.melvirio.fenxiang.chat.ChatActivity;
import cn.melvirio.fenxiang.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.GridItemDecoration3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnLineServiceFragment extends BaseRecyclerFragment<OnLineService> {

    /**
     * Set in initAdapter and read by initItemDecoration. The adapter must be created first, or the
     * decoration receives null.
     */
    private OnLineServiceAdapter onLineServiceAdapter;

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new GridLayoutManager(mActivity, 3);
    }

    @Override
    protected void initListener() {
        // Both flags are false, so the grid neither refreshes nor loads more pages, which matches
        // isHasLoadMore.
        setEnableRefreshLoadMore(false, false);
    }

    @Override
    public void setRefreshView() {
        recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorPinkBg));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 12 dp converted to pixels for the current screen and applied to all four sides.
        int padding = AtyUtils.dip2px(mActivity, 12f);
        recyclerView.setPadding(padding, padding, padding, padding);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        GridItemDecoration3 gridItemDecoration3 = new GridItemDecoration3(mActivity, onLineServiceAdapter);
        gridItemDecoration3.setDecorationHeight(12f);
        return gridItemDecoration3;
    }

    @Override
    public BaseQuickAdapter<OnLineService, BaseViewHolder> initAdapter() {
        onLineServiceAdapter = new OnLineServiceAdapter(R.layout.item_on_line_sevice, dataList);
        // Uses a child-click listener, so only views the adapter registers as clickable children
        // start a chat, not the whole cell.
        onLineServiceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (dataList.get(position) != null) {
                    // The profile is stored before navigating, so userProvider already holds it
                    // when ChatActivity starts. ImageUrl is relative and gets API.IMAGE_URL in
                    // front of it.
                    MyApplication.userProvider.setUser(dataList.get(position).IMUserName, API.IMAGE_URL + dataList.get(position).ImageUrl, dataList.get(position).OnlineServiceName);
                    ChatActivity.navToChat(mActivity, dataList.get(position).IMUserName, 1);
                }
            }
        });
        return onLineServiceAdapter;
    }

    @Override
    public String setUrl() {
        return API.Session024_GetOnlineServiceInfo;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        return params;
    }

    @Override
    public List<OnLineService> filterResponse(String response) {
        return API.filterJson(response) ? API.parseJson(response, OnLineService.class) : null;
    }

    @Override
    public boolean isHasLoadMore() {
        return false;
    }
}
