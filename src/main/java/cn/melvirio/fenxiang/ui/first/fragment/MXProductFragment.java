/*
 * Lists flash-sale goods 12 per page under a header that shows the activity name, a status label
 * and a countdown. filterResponse does two jobs: it returns the first group's goods and fills the
 * header from the same response. The header views created in initHeaderView must therefore exist
 * before any response is parsed. The countdown end and onResume both call refresh(), so the list
 * and the header reload whenever either happens.
 */
package cn.melvirio.fenxiang.ui.first.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.MXProductAdapter;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.bean.SpikeGoodsList;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.activity.GoodsDetails1Activity;
import cn.melvirio.fenxiang.widget.CountDownView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MXProductFragment extends BaseRecyclerFragment<GoodsInfo> {

    /**
     * These header views are assigned only in initHeaderView and are written to by filterResponse.
     */
    private TextView tv_title;
    private TextView tv_time_step;
    private CountDownView mCountDown;

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<GoodsInfo, BaseViewHolder> initAdapter() {
        MXProductAdapter mxProductAdapter = new MXProductAdapter(R.layout.item_mx_product_list, dataList);
        mxProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens GoodsDetails1Activity with the item's Id, whereas the HD subclass uses
                // DataId and a different activity.
                startActivity(new Intent(mActivity, GoodsDetails1Activity.class).putExtra("id", dataList.get(position).Id));
            }
        });
        return mxProductAdapter;
    }

    @Override
    public String setUrl() {
        return API.Index005_GetSpikeGoodsList;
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
            List<SpikeGoodsList> spikeGoodsLists = API.parseJson(response, SpikeGoodsList.class);
            if (spikeGoodsLists != null && spikeGoodsLists.size() > 0) {
                SpikeGoodsList data = spikeGoodsLists.get(0);
                // ExpireSeconds becomes milliseconds through a long multiply, so 3,000,000 s gives
                // 3,000,000,000 ms without overflowing int. The timer restarts on each parsed
                // response.
                mCountDown.setTimeDay(data.ExpireSeconds * 1000L);
                mCountDown.start();
                tv_title.setText(data.ActivityName);
                // Status codes 1, 2 and 3 each choose a label. Any other code leaves the text from
                // the previous response in place.
                switch (data.EnumActivityStatus) {
                    case 1:
                        tv_time_step.setText("距开始");
                        break;
                    case 2:
                        tv_time_step.setText("距时间");
                        break;
                    case 3:
                        tv_time_step.setText("已结束");
                        break;
                }
                List<GoodsInfo> goodsInfos = data.GoodsList;
                // Every returned item has IsMxActivity set to true before the list reaches the
                // adapter.
                for (GoodsInfo goodsInfo : goodsInfos) {
                    goodsInfo.IsMxActivity = true;
                }
                return goodsInfos;
            }
        }
        return null;
    }

    @Override
    public void initHeaderView(BaseQuickAdapter<GoodsInfo, BaseViewHolder> baseQuickAdapter) {
        View headView = View.inflate(mActivity, R.layout.mx_product_head, null);
        tv_title = headView.findViewById(R.id.tv_title);
        tv_time_step = headView.findViewById(R.id.tv_time_step);
        mCountDown = headView.findViewById(R.id.mCountDown);
        mCountDown.setCountDownBgColor(R.drawable.shop_solid_color_black_corners_4dp);
        mCountDown.setOnCountDownListener(new CountDownView.OnCountDownListener() {
            @Override
            public void countDownFinish() {
                // When the countdown ends, refresh() reloads the page, and the new response
                // restarts the countdown with the fresh ExpireSeconds and status.
                refresh();
            }
        });
        baseQuickAdapter.addHeaderView(headView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume so the countdown and status match the server after the fragment
        // has been in the background.
        refresh();
    }
}
