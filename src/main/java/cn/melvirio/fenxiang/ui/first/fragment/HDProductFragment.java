/*
 * Subclasses MXProductFragment to list activity goods. It keeps the inherited linear layout and
 * the refresh on every onResume, but swaps in its own endpoint, row layout and click target, and
 * adds no header. Because the header is never inflated here, filterResponse is overridden as well,
 * since the parent's version writes into the header views.
 */
package cn.melvirio.fenxiang.ui.first.fragment;

import android.content.Intent;
import android.view.View;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.MXProductAdapter;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.bean.SpikeGoodsList;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.activity.GoodsDetails2Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HDProductFragment extends MXProductFragment {

    @Override
    public BaseQuickAdapter<GoodsInfo, BaseViewHolder> initAdapter() {
        MXProductAdapter mxProductAdapter = new MXProductAdapter(R.layout.item_hd_product_list, dataList);
        mxProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(mActivity, GoodsDetails2Activity.class).putExtra("id", dataList.get(position).DataId));
            }
        });
        return mxProductAdapter;
    }

    /**
     * Left empty, so no countdown header is added and the parent's tv_title, tv_time_step and
     * mCountDown are never assigned.
     */
    @Override
    public void initHeaderView(BaseQuickAdapter<GoodsInfo, BaseViewHolder> baseQuickAdapter) {

    }

    @Override
    public String setUrl() {
        return API.Index006_GetActivityGoodsList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "12");
        return params;
    }

    @Override
    public List<GoodsInfo> filterResponse(String response) {
        if (API.filterJson(response)) {
            // Only the first group's GoodsList is returned, and an empty or rejected response
            // gives null. Unlike the parent, this version does not flag items with IsMxActivity.
            List<SpikeGoodsList> datas = API.parseJson(response, SpikeGoodsList.class);
            if (datas != null && datas.size() > 0) {
                SpikeGoodsList spikeGoodsList = datas.get(0);
                return spikeGoodsList.GoodsList;
            }
        }
        return null;
    }

}
