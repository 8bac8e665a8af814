/*
 * Shows invitation pages in a ViewPager, with one InviteFragment1 for each drawable in inviteImg.
 * The titlebar menu opens InvitationRecordActivity.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.ui.fifth.fragment.InviteFragment1;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友
 * 
 */
public class InviteActivity extends BaseActivity {
	private ViewPager mViewPager;
	/**
	 * Sets the page count and order: each drawable here becomes one page, in array order.
	 */
	private int[] inviteImg = { R.drawable.invite_bg1, R.drawable.invite_bg2};

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("邀请好友")
				.setMenuText("邀请记录")
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {

					@Override
					public void onClickMenu(View view) {
						startActivity(new Intent(mActivity, InvitationRecordActivity.class));
					}
				})
				.setBackImage(R.drawable.ic_back_20dp).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_invite);
	}

	@Override
	public void initView() {
		mViewPager = findViewById(R.id.mViewPager);
	}

	@Override
	public void initData() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		for (int i = 0; i < inviteImg.length; i++) {
			fragments.add(new InviteFragment1(inviteImg[i]));
		}
		// The adapter receives the fragments in the same order as inviteImg.
		mViewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, fragments, null));
	}
}
