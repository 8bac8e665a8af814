/*
 * Lists the signed-in user's goods evaluations. The overrides give the base recycler fragment a
 * linear layout, a MyCommendAdapter over dataList, the evaluation-list URL, and token params with
 * the current page index and a page size of 10.
 */
package cn.melvirio.fenxiang.ui.fifth.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.MyCommendAdapter;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.GoodsAppraiseList;
import cn.melvirio.fenxiang.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.Map;

public class MyCommentFragment extends BaseRecyclerFragment<GoodsAppraiseList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter initAdapter() {
        return new MyCommendAdapter(R.layout.item_comment_list, dataList);
    }

    @Override
    public String setUrl() {
        return API.User019_GetMyGoodsEvaluateList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public List filterResponse(String response) {
        // Logs the raw response before parsing. Rows are parsed as GoodsAppraiseList only when
        // API.filterJson accepts it, otherwise null is returned.
        AtyUtils.i("我的评价",response);
        if (API.filterJson(response)) {
            return API.parseJson(response, GoodsAppraiseList.class);
        }
        return null;
    }
}
