/*
 * Shows a paged goods list for one category inside the shared recycler-list fragment, which asks
 * this class for its request URL, its query parameters and a parser for the response, and fills
 * dataList from the parser's result. The category id comes from the fragment arguments when they
 * exist, otherwise from the field default. Tapping a row opens the goods detail screen for that
 * item. Tapping a child view of a row builds a popup below it that lists five member-tier prices
 * of that item.
 */
package cn.melvirio.fenxiang.ui.second.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.NiceChooseGoodsAdapter;
import cn.melvirio.fenxiang.adapter.ShowVipAdapter;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.activity.CategoryGoodsDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint suppression is needed because of the argument constructor below, which also keeps
 * categoryId in the arguments, so that a fragment Android recreates through the empty constructor
 * reads it back.
 */
@SuppressLint("ValidFragment")
public class NiceChooseFragment extends BaseRecyclerFragment<GoodsInfo> {

    /**
     * Replaced by a new popup on every child click, so it only ever refers to the most recently
     * opened one.
     */
    private PopupWindow popupwindow;
    /**
     * Rebuilt on each child click with five price lines, ordered from Price5 down to Price, and
     * handed straight to the popup's adapter.
     */
    private List<String> vipList;
    private ShowVipAdapter showVipAdapter;

    /**
     * Used as is when the no-argument constructor builds the fragment without arguments.
     */
    private String categoryId = "-1";

    @Override
    public void setRefreshView() {
        // setPadding takes raw pixels, so the 12 left inset is in px, not dp, and looks different
        // across screen densities.
        recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorPinkBg));
        //左侧留出间距
        recyclerView.setPadding(12,0,0,0);
    }

    public NiceChooseFragment() {
    }

    /**
     * Because setParams reads the arguments first, a fragment built here never uses the "-1" field
     * default.
     */
    public NiceChooseFragment(String categoryId) {
        Bundle args = new Bundle();
        args.putString("categoryId", categoryId);
        setArguments(args);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        return new ListItemDecoration(mActivity);
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<GoodsInfo, BaseViewHolder> initAdapter() {
        // The adapter is given the same dataList the base class fills, so a click position indexes
        // that list directly.
        NiceChooseGoodsAdapter niceChooseGoodsAdapter = new NiceChooseGoodsAdapter(R.layout.item_nice_choose_goods_list1, dataList);
        niceChooseGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen receives type 2 and the clicked item's Id as extras.
                startActivity(new Intent(mActivity, CategoryGoodsDetailsActivity.class)
                        .putExtra("type",2)
                        .putExtra("id", dataList.get(position).Id));
            }
        });
        niceChooseGoodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // View.findViewById checks the view itself as well as its children, so the clicked
                // child view can itself be the anchor found here.
                TextView tv_open_vip_list = view.findViewById(R.id.tv_open_vip_list);
                View popwindow_view = LayoutInflater.from(mActivity).inflate(R.layout.item_vip_price_list, null);
                popupwindow = new PopupWindow(popwindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // A non-null background is what lets a touch outside the popup, or the back key,
                // dismiss it on older platform versions.
                popupwindow.setBackgroundDrawable(new BitmapDrawable());
                //设置popupWindow外可触摸
                popupwindow.setFocusable(true);
                popupwindow.setTouchable(true);
                popupwindow.setOutsideTouchable(true);
                popupwindow.update();
                // The price list must be filled before handleListView, because that method binds
                // the list to a new adapter immediately.
                vipList = new ArrayList<>();
                vipList.add("钻石会员 ￥" + AtyUtils.get2Point(dataList.get(position).Price5));
                vipList.add("白金会员 ￥" + AtyUtils.get2Point(dataList.get(position).Price4));
                vipList.add("黄金会员 ￥" + AtyUtils.get2Point(dataList.get(position).Price3));
                vipList.add("白银会员 ￥" + AtyUtils.get2Point(dataList.get(position).Price2));
                vipList.add("普通会员 ￥" + AtyUtils.get2Point(dataList.get(position).Price));
                // Binds the prices into the popup's own RecyclerView, then shows the popup below
                // the anchor, moved 40 px up.
                handleListView(popwindow_view);
                //设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
                popupwindow.showAsDropDown(tv_open_vip_list, 0, -40);
            }
        });
        return niceChooseGoodsAdapter;
    }

    private void handleListView(View contentView) {
        RecyclerView rv_vip_price = contentView.findViewById(R.id.rv_vip_price);
        rv_vip_price.setLayoutManager(new LinearLayoutManager(mActivity));
        // A fresh adapter is created on each call, bound to whatever vipList holds at that moment.
        showVipAdapter = new ShowVipAdapter(R.layout.item_vip_list, vipList);
        rv_vip_price.setAdapter(showVipAdapter);
    }

    @Override
    public String setUrl() {
        return API.Index022_GetGoosListByCategory;
    }
    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = new HashMap<>();
        // When arguments exist but hold no "categoryId" key, Bundle.getString returns null and
        // that null is sent as the parameter.
        params.put("CategoryId", getArguments() == null ? categoryId : getArguments().getString("categoryId"));
        // pageindex is kept by the base class; every request asks for a page of 10 items.
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }
    @Override
    public List<GoodsInfo> filterResponse(String response) {
        // Returns null, not an empty list, when API.filterJson rejects the response.
        return API.filterJson(response) ? API.parseJson(response, GoodsInfo.class) : null;
    }

}
