/*
 * Shows a one-column list of goods parsed from a JSON response, and tapping a row opens
 * GoodsDetails2Activity for that item. The class is abstract and overrides neither setUrl nor
 * setParams, so the request itself is defined elsewhere. It only fixes the layout, the adapter,
 * the parsing and a no-load-more setting.
 */
package cn.melvirio.fenxiang.ui.first.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.MXProductAdapter;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.activity.GoodsDetails2Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class GoodsListFragment extends BaseRecyclerFragment<GoodsInfo> {

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<GoodsInfo, BaseViewHolder> initAdapter() {
        MXProductAdapter goodsAdapter = new MXProductAdapter(R.layout.item_hd_product_list, dataList);
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes DataId, not Id, as the "id" extra. The item is read from dataList, the
                // same list the adapter was built on.
                startActivity(new Intent(mActivity, GoodsDetails2Activity.class).putExtra("id", dataList.get(position).DataId));
            }
        });
        return goodsAdapter;
    }

    @Override
    public List<GoodsInfo> filterResponse(String response) {
        // A response that API.filterJson rejects yields null instead of a list. Otherwise the raw
        // text is logged and then parsed.
        if (API.filterJson(response)) {
            AtyUtils.i("推荐商品列表", response);
            return API.parseJson(response, GoodsInfo.class);
        }
        return null;
    }

    @Override
    public boolean isHasLoadMore() {
        return false;
    }
}
