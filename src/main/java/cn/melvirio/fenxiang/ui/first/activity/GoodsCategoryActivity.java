/*
 * Shows a two-pane category browser: the full category list is fetched from the server and shown
 * in a left-hand list, and picking an entry highlights it and loads that category's goods into the
 * right-hand container. The intent's "index" selects a starting entry by calling onItemClick
 * itself shortly after the list is set. lastPosition and lastTv track the highlighted row, so only
 * one row is styled as selected at a time. Either search view opens SearchHistoryActivity with
 * group "1".
 */
package cn.melvirio.fenxiang.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.CategoryLeftTittleAdapter;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.fragment.CategoryFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class GoodsCategoryActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private ImageView iv_back;
    private TextView tv_search, tv_go_search;
    private LinearLayout ll_search_bg;
    private RecyclerView rv_left_tittle;
    private LinearLayoutManager linearLayoutManager;
    private CategoryLeftTittleAdapter categoryLeftTittleAdapter;
    private FrameLayout fl_nice_choose_content;
    private List<GoodsInfo> goodsInfos;
    /**
     * Starts at -1 so that the first selection, even at position 0, never matches and always gets
     * applied.
     */
    private int lastPosition=-1;
    private TextView lastTv;
    private CategoryFragment fragment;
    /**
     * Defaults to -1 when the intent has no "index".
     */
    private int index;

    @Override
    public void initIntent(Intent intent) {
        index=intent.getIntExtra("index",-1);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_goods_category);
    }

    @Override
    public void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        tv_go_search = findViewById(R.id.tv_go_search);
        tv_go_search.setOnClickListener(this);
        ll_search_bg = findViewById(R.id.ll_search_bg);
        rv_left_tittle = findViewById(R.id.rv_left_tittle);
        fl_nice_choose_content = findViewById(R.id.fl_nice_choose_content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_go_search:
            case R.id.tv_search:
                startActivity(new Intent(mActivity, SearchHistoryActivity.class).putExtra("group", "1"));
                break;
        }
    }

    @Override
    public void initData() {
        ll_search_bg.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));

        ZmVolley.request(new ZmStringRequest(API.Index012_GetAllCategoryList,
                new VolleyDatasListener<GoodsInfo>(this, "首页菜单", GoodsInfo.class) {
                    @Override
                    public void onDatasResponse(List<GoodsInfo> datas) {
                        if (datas != null && datas.size() > 0) {
                            goodsInfos = datas;
                            linearLayoutManager = new LinearLayoutManager(mActivity);
                            rv_left_tittle.setLayoutManager(linearLayoutManager);
                            categoryLeftTittleAdapter = new CategoryLeftTittleAdapter(R.layout.item_nice_choose_left_tittle_list, goodsInfos);
                            categoryLeftTittleAdapter.setOnItemClickListener(GoodsCategoryActivity.this);
                            rv_left_tittle.setAdapter(categoryLeftTittleAdapter);

                            // The 300 ms delay gives the RecyclerView time to lay out its rows, so
                            // getViewByPosition can find the row view for index. If no view is
                            // found, onItemClick does nothing.
                            rv_left_tittle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onItemClick(categoryLeftTittleAdapter,categoryLeftTittleAdapter.getViewByPosition(rv_left_tittle,index,R.id.ll_nice_choose_left_tittle),index);
                                }
                            },300);
                        }
                    }
                }, new VolleyErrorListener(this, "首页菜单")), REQUEST_TAG);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null row view is ignored, which covers the preselection when no row exists at index.
        if(view!=null){
            TextView tv_left_tittle = view.findViewById(R.id.tv_left_tittle);
            GoodsInfo data = goodsInfos.get(position);
            // Tapping the already selected row does nothing, so the fragment is not reloaded for
            // the same category.
            if (lastPosition != position) {
                // lastTv is null on the first selection, and setSelected skips a null view.
                setSelected(false, lastTv,data);
                setSelected(true, tv_left_tittle,data);
                lastPosition = position;
            }
        }
    }

    /**
     * Styles one row as selected or not. Selecting also records the row as lastTv and shows data's
     * category on the right.
     */
    private void setSelected(boolean isSelected, TextView tv, GoodsInfo data) {
        if (tv != null) {
            tv.setTextColor(ContextCompat.getColor(mActivity, isSelected ? R.color.colorText : R.color.colorTextDarkerGray));
            tv.setBackgroundColor(ContextCompat.getColor(mActivity, isSelected ? R.color.colorPinkBg : R.color.colorWhite));
            // The left vertical-line drawable marks the selected row; 0 clears the drawables on
            // the deselected row.
            tv.setCompoundDrawablesWithIntrinsicBounds(isSelected ? R.drawable.ic_vertical_line : 0, 0, 0, 0);
            if (isSelected) {
                lastTv=tv;
                // With fragment null, a new CategoryFragment for data.Id replaces the container
                // content on each selection; otherwise the existing fragment is refreshed in
                // place.
                if (fragment == null) {
                    mFragmentManager.beginTransaction().replace(R.id.fl_nice_choose_content, new CategoryFragment(data.Id)).commit();
                } else {
                    fragment.refreshByCategory(data.Id);
                }
            }
        }
    }
}
