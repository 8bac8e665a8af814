package cn.melvirio.fenxiang.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.ui.fifth.fragment.IssueFragment1;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-tab screen of published items. A non-empty "id" extra is required, otherwise a toast is
 * shown and the screen closes.
 */
public class MyIssueActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> listFragment;
    private String id;
    private int type;

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            AtyUtils.showShort(mActivity, "id空了", false);
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("我的发布")
                .setBackImage(R.drawable.ic_back_20dp)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_tab_layout);
    }

    @Override
    public void initView() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        // Titles and fragments are paired by index, so both lists must keep the same length and
        // order.
        List<String> listTitle = new ArrayList<>();
        listTitle.add("转让");
        listTitle.add("需求");
        listFragment = new ArrayList<>();
        listFragment.add(new IssueFragment1());
        listFragment.add(new IssueFragment1());
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
        tabLayout.setupWithViewPager(viewPager);
        // Posted so the indicator is adjusted only after the TabLayout has been laid out and its
        // tab views have sizes.
        tabLayout.post(new Runnable() {

            @Override
            public void run() {
                AtyUtils.setTabLayoutIndicator(tabLayout, 48, 48);
            }
        });
        // type selects the starting tab by index, where 0 is the first tab and 1 the second; 0
        // keeps the default first tab.
        if (type > 0) {
            viewPager.setCurrentItem(type);
        }
    }
}
