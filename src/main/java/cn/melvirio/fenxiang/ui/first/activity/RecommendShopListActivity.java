/*
 * Shows one recommended shop: the shop id from the intent drives two requests, one for the shop's
 * name and one for the category list, and each category becomes a tab backed by a
 * RecommendShopListFragment. initIntent has to supply the id before initData runs, because both
 * requests and every fragment use it. The category request builds the tabs once it ends, whether
 * it succeeds or fails, so the pager is given an adapter in both cases, possibly an empty one.
 * Tapping the shop name opens ShopDetailsActivity with the same id, and the search box opens
 * SearchHistoryActivity with group "2".
 */
package cn.melvirio.fenxiang.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.MyPagerAdapter;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.bean.MenuTittleList;
import cn.melvirio.fenxiang.bean.RecommendShopList;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.fragment.RecommendShopListFragment;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 推荐店铺下面的分类
 */
public class RecommendShopListActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_go_search;
    private ImageView iv_back;
    private TextView tv_search;
    private LinearLayout ll_search_bg;
    private TextView tv_shop_name;
    private ImageView iv_bg;
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private MyPagerAdapter adapter;
    private List<MenuTittleList> menuTittleLists;
    private List<Fragment> fragments;
    private String id;

    @Override
    public void initIntent(Intent intent) {
        // No shop can be shown without an id, so an absent or empty extra closes the screen.
        id = intent.getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            finish();
        }

    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_shop_list);
    }

    @Override
    public void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        tv_go_search = findViewById(R.id.tv_go_search);
        tv_go_search.setOnClickListener(this);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        tabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.mViewPager);
        iv_bg = findViewById(R.id.iv_bg);
        ll_search_bg = findViewById(R.id.ll_search_bg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // Group "2" is passed on to SearchHistoryActivity and from there to
                // SearchResultActivity, where any value other than "3" selects the product result
                // list with its ranking bar.
                startActivity(new Intent(mActivity, SearchHistoryActivity.class).putExtra("group", "2"));
                break;
        }
    }

    @Override
    public void initData() {
        // The back icon and the search text are switched to their white variants.
        iv_back.setImageResource(R.drawable.ic_back_white_20dp);
        tv_go_search.setTextColor(ContextCompat.getColor(this,R.color.colorWhite));
        // The two requests are independent and share REQUEST_TAG, and their replies may arrive in
        // either order. The name reply only fills tv_shop_name, and the category reply only builds
        // the tabs.
        getShopDetails();
        getShopCategory();
        tv_shop_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, ShopDetailsActivity.class).putExtra("id", id));
            }
        });
    }

    private void getShopDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        ZmVolley.request(new ZmStringRequest(API.Index014_GetStoreInfo,
                params, new VolleyDatasListener<RecommendShopList>(
                this, "推荐商家", RecommendShopList.class) {
            @Override
            public void onDatasResponse(List<RecommendShopList> datas) {
                // Only the first record is used; a null or empty list leaves the name text
                // unchanged.
                if (datas != null && datas.size() > 0) {
                    setShopDetails(datas.get(0));
                }
            }
        }, new VolleyErrorListener(this, "推荐商家")), REQUEST_TAG);
    }

    private void setShopDetails(RecommendShopList data) {
        if (data != null) {
            tv_shop_name.setText(data.Name);
        }
    }

    private void getShopCategory() {
        ZmVolley.request(new ZmStringRequest(API.Index012_GetAllCategoryList,
                new VolleyDatasListener<MenuTittleList>(this,
                "店铺商品分类", MenuTittleList.class) {
            @Override
            public void onDatasResponse(List<MenuTittleList> datas) {
                if (datas != null && datas.size() > 0) {
                    // Stores the list for setShopCategory. An empty reply leaves the field as it
                    // was, which is null on first load.
                    menuTittleLists = datas;
                }
            }

            @Override
            public void onResponse(String response) {
                // Calling super first keeps the base response handling ahead of the tab build,
                // which reads menuTittleLists.
                super.onResponse(response);
                setShopCategory();
            }
        }, new VolleyErrorListener(this, "店铺商品分类") {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // The tabs are built on failure too, so the pager still gets an adapter.
                setShopCategory();
            }
        }), REQUEST_TAG);
    }


    private void setShopCategory() {
        List<String> stringList = new ArrayList<>();
        // Titles and fragments are added in step, so stringList index i labels fragment i. For
        // example, categories A (Id 5) and B (Id 9) give tabs A and B, showing fragments built
        // from (id, 5) and (id, 9).
        fragments = new ArrayList<>();
        // 请求失败或无数据时分类列表为空
        if (menuTittleLists != null) {
            for (int i = 0; i < menuTittleLists.size(); i++) {
                MenuTittleList data = menuTittleLists.get(i);
                stringList.add(data.Name);
                fragments.add(new RecommendShopListFragment(id, data.Id));
            }
        }

        mViewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragments, stringList));
        // This has to follow setAdapter, because setupWithViewPager creates the tabs from the
        // adapter set at that moment.
        tabLayout.setupWithViewPager(mViewPager); // 给TabLayout和ViewPager设置关联
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Deferred with post so that the indicator change runs after the TabLayout has been laid
        // out and its tab views exist.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                AtyUtils.setTabLayoutIndicator(tabLayout, 0, 0);
            }
        });
    }

}
