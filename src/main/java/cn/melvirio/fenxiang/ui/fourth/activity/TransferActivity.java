/*
 * initData builds three tabs: two TransferRecordListFragment lists, for type 2 and type 1, and one
 * UserTransferRecordListFragment, all linked to the TabLayout. Both filter RadioGroups share
 * onCheckedChanged, which forwards the chosen type or status to the records fragment. A page
 * listener shows the filter bar only on the records tab. initData uses the views that initView
 * finds.
 */
package cn.melvirio.fenxiang.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.ui.fourth.fragment.TransferRecordListFragment;
import cn.melvirio.fenxiang.ui.fourth.fragment.UserTransferRecordListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 享豆行情: the market's 转让 (EnumTransferType 2) and 需求 (1) posts and the user's own
 * records, one tab each; the records tab filters by type and status, so that the records waiting
 * for the second confirmation can be found. The menu opens the form for a new post.
 * TransferRecordListAdapter casts this screen to IBaseView.
 */
public class TransferActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private TabLayout tabLayout;
	private ViewPager viewPager;
	private LinearLayout ll_record_filter;
	/**
	 * Set in initData and used by onCheckedChanged, so the radio groups must not fire before
	 * initData has run.
	 */
	private UserTransferRecordListFragment userTransferRecordListFragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("享豆行情")
				.setBackImage(R.drawable.ic_back_20dp)
				.setMenuText("发布")
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View view) {
						// A published post reaches its list through TransferEvent.
						startActivity(new Intent(mActivity, AddTransferActivity.class));
					}
				})
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_transfer);
	}

	@Override
	public void initView() {
		tabLayout = findViewById(R.id.tabLayout);
		viewPager = findViewById(R.id.viewPager);
		ll_record_filter = findViewById(R.id.ll_record_filter);
		((RadioGroup) findViewById(R.id.rg_transfer_type)).setOnCheckedChangeListener(this);
		((RadioGroup) findViewById(R.id.rg_transfer_status)).setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The type and status ids come from two groups but are all distinct, so one switch serves
		// both. Each check reloads the records fragment with that single value; for example,
		// rb_type_1 gives refreshByType(1), which is 需求.
		switch (checkedId) {
			case R.id.rb_type_2:
				userTransferRecordListFragment.refreshByType(2);
				break;
			case R.id.rb_type_1:
				userTransferRecordListFragment.refreshByType(1);
				break;
			case R.id.rb_status_1:
				userTransferRecordListFragment.refreshByStatus(1);
				break;
			case R.id.rb_status_2:
				userTransferRecordListFragment.refreshByStatus(2);
				break;
			case R.id.rb_status_3:
				userTransferRecordListFragment.refreshByStatus(3);
				break;
		}
	}

	@Override
	public void initData() {
		// Titles and fragments are paired by index.
		List<String> listTitle = new ArrayList<>();
		listTitle.add("转让");
		listTitle.add("需求");
		listTitle.add("转让记录");
		List<Fragment> listFragment = new ArrayList<>();
		// The constructor argument is the EnumTransferType, so the 转让 tab gets 2 and the 需求 tab
		// gets 1.
		listFragment.add(new TransferRecordListFragment(2));
		listFragment.add(new TransferRecordListFragment(1));
		userTransferRecordListFragment = new UserTransferRecordListFragment();
		listFragment.add(userTransferRecordListFragment);
		viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTitle));
		tabLayout.setupWithViewPager(viewPager);
		// The filters belong to the records tab only.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Position 2 is the third title, 转让记录; moving that tab means changing this index.
				// The listener fires only when the page changes, so the bar's state on the first
				// page comes from the layout.
				ll_record_filter.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
			}
		});
	}
}
