/*
 * Paged list of points goods built on BaseRecyclerFragment. The base class fetches
 * Index008_GetIntegralGoodsList through setUrl and setParams. It turns the reply into
 * XiangDouChangeList items through filterResponse and shows them with the adapter from
 * initAdapter. Unlike the search list, it sends no filter, only paging.
 */
package cn.melvirio.fenxiang.ui.first.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.XiangDouChangeAdapter;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.XiangDouChangeList;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.activity.XiangDouDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Goods bought with 享豆, in two columns. A tap opens the goods as points goods (isAd).
 */
public class XiangDouChangeFragment extends BaseRecyclerFragment<XiangDouChangeList> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        // Two columns, so a page of ten items fills five rows.
        return new GridLayoutManager(mActivity, 2);
    }

    @Override
    public BaseQuickAdapter<XiangDouChangeList, BaseViewHolder> initAdapter() {
        XiangDouChangeAdapter xiangDouChangeAdapter = new XiangDouChangeAdapter(R.layout.item_xiang_dou_change_list, dataList);
        xiangDouChangeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // isAd makes the details screen load the goods through Index009_GetIntegralGoodsInfo.
                startActivity(new Intent(mActivity, XiangDouDetailsActivity.class)
                        .putExtra("id", dataList.get(position).Id)
                        .putExtra("isAd", true));
            }
        });
        return xiangDouChangeAdapter;
    }

    @Override
    public String setUrl() {
        return API.Index008_GetIntegralGoodsList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", pageindex + "");
        // The page size is fixed at 10, and pageindex is the base class's page counter, sent as
        // text.
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public List<XiangDouChangeList> filterResponse(String response) {
        AtyUtils.i("享豆兑换", response);
        // Logged under the 享豆兑换 tag. A reply refused by API.filterJson gives null instead of a
        // list.
        return API.filterJson(response) ? API.parseJson(response, XiangDouChangeList.class) : null;
    }
}
