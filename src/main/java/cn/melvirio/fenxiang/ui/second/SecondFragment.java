/*
 * Shows the preferred-picks page: a search box that opens search history, plus tabs built from the
 * category menu the server returns. initView binds the views, then initData requests the category
 * list. On a non-empty reply, setData creates one NiceChooseFragment per category, keyed by its Id
 * and titled by its Name. It then attaches them to the ViewPager and TabLayout, so the tabs exist
 * only after that reply arrives.
 */
package cn.melvirio.fenxiang.ui.second;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseFragment;
import cn.melvirio.fenxiang.bean.MenuTittleList;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.activity.SearchHistoryActivity;
import cn.melvirio.fenxiang.ui.second.fragment.NiceChooseFragment;

import java.util.ArrayList;
import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class SecondFragment extends BaseFragment implements View.OnClickListener {
    private TextView et_search;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Rebuilt by setData; null until the category reply arrives.
     */
    private List<Fragment> listFragment;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(mActivity, R.layout.fragment_nice_choose, null);
    }

    @Override
    public void initView(View view) {
        et_search = view.findViewById(R.id.et_search);
        et_search.setOnClickListener(this);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search:
                // The group extra is put as the String "1", so the receiver has to read it as a
                // string extra.
                startActivity(new Intent(mActivity, SearchHistoryActivity.class).putExtra("group", "1"));
                break;
        }
    }

    @Override
    public void initData() {
        getCategoryList();

    }
    /**
     * 查询优选菜单分类
     */
    private void getCategoryList() {
        // Tagged with REQUEST_TAG from the base class; the listener parses the reply into
        // MenuTittleList items, and failures go to VolleyErrorListener under the same label.
        ZmVolley.request(new ZmStringRequest(API.Index021_GetCategoryList, new VolleyDatasListener<MenuTittleList>(this, "优选菜单", MenuTittleList.class) {
            @Override
            public void onDatasResponse(List<MenuTittleList> datas) {
                // A null or empty list never reaches setData, so the pager keeps no adapter and no
                // tabs appear.
                if (datas != null && datas.size() > 0) {
                    setData(datas);
                }
            }
        }, new VolleyErrorListener(this, "优选菜单")), REQUEST_TAG);
    }
    private void setData(List<MenuTittleList> datas) {
        List<String> listTitle = new ArrayList<>();
        // Titles and fragments are added in step, so tab i's title matches page i; categories [A,
        // B] give titles [A.Name, B.Name] and two pages built from A.Id and B.Id.
        listFragment = new ArrayList<>();
        for (MenuTittleList data : datas) {
            listTitle.add(data.Name);
            listFragment.add(new NiceChooseFragment(data.Id));
        }
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
        // Must come after setAdapter, because TabLayout builds its tabs from the adapter's page
        // titles at this call.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Posted so the indicator is adjusted after the TabLayout has laid out the tabs it just
        // created.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                AtyUtils.setTabLayoutIndicator(tabLayout, 0, 0);
            }
        });
    }
}
