/*
 * Shows the signed-in user's collected or browsed goods as a list, reusing a shopping-cart style
 * header and footer for an edit mode. The overrides give the base recycler fragment a layout
 * manager, an adapter, a URL, token params with paging, and a JSON parser. Tapping the edit label
 * shows the footer and puts the adapter into edit mode. Item child clicks toggle selection and
 * keep the select-all flag in step. The delete button joins the selected ids and posts them to an
 * endpoint chosen by the type argument, and both a successful delete and every resume reload the
 * list.
 */
package cn.melvirio.fenxiang.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.MyCollectionAdapter;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.activity.CategoryGoodsDetailsActivity;
import cn.melvirio.fenxiang.ui.first.activity.GoodsDetails1Activity;
import cn.melvirio.fenxiang.ui.first.activity.GoodsDetails2Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * The type passed here is kept in the arguments, so a fragment Android recreates through the
 * no-arg constructor still has it. It chooses which delete endpoint the bottom button calls: 1
 * means collections, any other value means browse records.
 */
@SuppressLint("ValidFragment")
public class MyCollectionFragment extends BaseRecyclerFragment<GoodsInfo> implements View.OnClickListener {

    /**
     * Kept as a field so the child-click listener can call setNewData on the same adapter after
     * changing a row's selection.
     */
    private MyCollectionAdapter myCollectionAdapter;

    public MyCollectionFragment(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    public MyCollectionFragment() {
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<GoodsInfo, BaseViewHolder> initAdapter() {
        // Built over the shared dataList, which the child-click and select-all handlers change in
        // place before calling setNewData.
        myCollectionAdapter = new MyCollectionAdapter(R.layout.item_collection_list, dataList);
        myCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsInfo goodsInfo = dataList.get(position);
                goodsInfo.isSelected = !goodsInfo.isSelected;

                // Recounting after each toggle keeps the select-all icon in step: with 3 rows
                // where 2 were selected, selecting the third gives selectedCount 3, equal to size,
                // so select-all turns on; deselecting any row turns it back off.
                int selectedCount = 0;
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).isSelected) {
                        selectedCount++;
                    }
                }
                setSelectedAll(selectedCount == dataList.size());
                myCollectionAdapter.setNewData(dataList);
            }
        });
        myCollectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // the goods group decides which details page opens
                switch (Integer.parseInt(dataList.get(position).EnumGoodsGroup)) {
                    // Groups 1, 2 and 3 open three different details pages, each given the row's
                    // DataId as "id"; any other group value opens nothing.
                    case 1:
                        startActivity(new Intent(mActivity, GoodsDetails2Activity.class).putExtra("id", dataList.get(position).DataId));
                        break;
                    case 2:
                        startActivity(new Intent(mActivity, CategoryGoodsDetailsActivity.class).putExtra("id", dataList.get(position).DataId));
                        break;
                    case 3:
                        startActivity(new Intent(mActivity, GoodsDetails1Activity.class).putExtra("id", dataList.get(position).DataId));
                        break;
                }
            }
        });
        return myCollectionAdapter;
    }

    @Override
    public String setUrl() {
        return API.User010_GetMyCollectionList;
    }

    @Override
    public Map<String, String> setParams() {
        // The token map gets the current pageindex and a fixed page size of 10 added each time
        // params are built.
        Map<String, String> params = API.getUserTokenMap();
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public List<GoodsInfo> filterResponse(String response) {
        // Returns the parsed GoodsInfo list only when API.filterJson accepts the response,
        // otherwise null.
        if (API.filterJson(response)) {
            return API.parseJson(response, GoodsInfo.class);
        }
        return null;
    }

    private View topView;
    private View bottomView;

    @Override
    public void initTopView() {
        // Removing the earlier header first means a repeated call replaces it instead of stacking
        // a second copy in topLayout.
        if (topView != null) {
            topLayout.removeView(topView);
            topView = null;
        }
        topView = View.inflate(mActivity, R.layout.layout_shoppingcar_top, null);
        iv_car_back = topView.findViewById(R.id.iv_car_back);
        tv_car_edit = topView.findViewById(R.id.tv_car_edit);
        tv_car_title = topView.findViewById(R.id.tv_car_title);
        tv_car_title.setText("我的收藏");

        iv_car_back.setOnClickListener(this);
        tv_car_edit.setOnClickListener(this);

        topLayout.addView(topView);
    }

    @Override
    public void initBottomView() {
        if (bottomView != null) {
            bottomLayout.removeView(bottomView);
            bottomView = null;
        }
        // The footer reuses the cart layout. The price and count views are made invisible, the buy
        // button is relabelled for deleting, and ll_bottom stays gone until edit mode is switched
        // on.
        bottomView = View.inflate(mActivity, R.layout.layout_shoppingcar_bottom, null);
        ll_bottom = bottomView.findViewById(R.id.ll_bottom);
        ll_bottom.setVisibility(View.GONE);
        tv_total = bottomView.findViewById(R.id.tv_price_all);
        tv_sum = bottomView.findViewById(R.id.tv_sum);
        tv_submit = bottomView.findViewById(R.id.tv_car_buy);
        tv_all_selected = bottomView.findViewById(R.id.tv_selected_all);

        tv_sum.setVisibility(View.INVISIBLE);
        tv_total.setVisibility(View.INVISIBLE);
        tv_all_selected.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_submit.setText("删除");

        // Must run after tv_all_selected is looked up, since setSelectedAll draws its icon on that
        // view; it also resets the flag to false.
        setSelectedAll(false);

        bottomLayout.addView(bottomView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_car_back:
                mActivity.finish();
                break;
            case R.id.tv_car_edit:
                // The label text itself holds the edit state: it swaps between its two values and
                // setGoodsEdited follows, while any other text leaves the mode unchanged.
                String editStr = AtyUtils.getText(tv_car_edit);
                if (TextUtils.equals(editStr, "编辑")) {
                    tv_car_edit.setText("完成");
                    setGoodsEdited(true);
                } else if (TextUtils.equals(editStr, "完成")) {
                    tv_car_edit.setText("编辑");
                    setGoodsEdited(false);
                }
                break;
            case R.id.tv_car_buy:
                // type 1 deletes collections, otherwise browse records
                if (getArguments().getInt("type") == 1) {
                    setDeleteCollection(API.User011_DeleteMyCollection);
                } else {
                    setDeleteCollection(API.User009_DeleteBrowseRecord);
                }
                break;
            case R.id.tv_selected_all:
                // The flag is flipped first and then copied onto every row. With one row
                // unselected, a tap marks all rows selected, and a second tap clears them all.
                setSelectedAll(!isSelectedAll);
                for (int i = 0; i < dataList.size(); i++) {
                    GoodsInfo goodsInfo = dataList.get(i);
                    goodsInfo.isSelected = isSelectedAll;
                }
                adapter.setNewData(dataList);
                break;
        }
    }

    private ImageView iv_car_back;
    public TextView tv_car_title;
    private TextView tv_car_edit;

    private TextView tv_total;
    private TextView tv_sum;
    private TextView tv_submit;
    private LinearLayout ll_bottom;
    private TextView tv_all_selected;
    /**
     * Mirrors the select-all icon; it is written only through setSelectedAll so the flag and the
     * drawable change together.
     */
    private boolean isSelectedAll;

    private void setSelectedAll(boolean isSelectedAll) {
        this.isSelectedAll = isSelectedAll;
        tv_all_selected.setCompoundDrawablesWithIntrinsicBounds(isSelectedAll ? R.drawable.ic_selected : R.drawable.ic_normal, 0, 0, 0);
    }

    /**
     * Footer visibility, the select-all control's enabled state and the adapter's edit mode are
     * switched together.
     */
    private void setGoodsEdited(boolean isEdited) {
        ll_bottom.setVisibility(isEdited ? View.VISIBLE : View.GONE);
        tv_all_selected.setEnabled(isEdited);
        ((MyCollectionAdapter) adapter).setEdited(isEdited);
    }

    @Override
    public boolean isHasLoadMore() {
        // Reports no load-more support, so only the page in pageindex is requested.
        return false;
    }

    private List<Integer> removeList;

    public void setDeleteCollection(String url) {
        // join the ids of all selected items with commas
        List<String> idsList = new ArrayList<>();
        // Each selected row adds its Id and then a comma, so selected ids 12 and 15 concatenate to
        // "12,15,".
        for (int i = 0; i < dataList.size(); i++) {
            GoodsInfo goodsInfo = dataList.get(i);
            if (goodsInfo.isSelected) {
                idsList.add(goodsInfo.Id);
                idsList.add(",");
            }
        }
        String ids = "";
        for (String string : idsList) {
            ids += string;
        }
        // The trailing comma is stripped, leaving "12,15". With nothing selected, ids stays empty
        // and the request still carries an empty ids value.
        if (!TextUtils.isEmpty(ids) && ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        Map<String, String> params = API.getUserTokenMap();
        params.put("ids", ids);
        // Sent under REQUEST_TAG with the token params. On success the list is refreshed so
        // deleted rows drop out, and on failure the error listener is given a failure message.
        ZmVolley.request(new ZmStringRequest(url, params,
                new VolleySuccessListener(MyCollectionFragment.this, "删除收藏/历史产品", 3) {
                    @Override
                    public void onSuccessResponse(String response) {
                        refresh();
                    }
                }, new VolleyErrorListener(MyCollectionFragment.this, "删除收藏/历史产品", "删除失败,请稍后重试")), REQUEST_TAG);
    }


    @Override
    public void onResume() {
        // Reloading on every resume, the first one included, refetches the list whenever the
        // fragment comes back to the foreground.
        super.onResume();
        refresh();
    }
}
