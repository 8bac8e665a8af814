/*
 * Reuses NoticeListActivity's layout and mFragmentManager with a Help Center title. In initData it
 * places a HelpCenterFragment into the fl_fragment container, and replace drops whatever that
 * container held before.
 */
package cn.melvirio.fenxiang.ui.fourth.activity;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.ui.first.activity.NoticeListActivity;
import cn.melvirio.fenxiang.ui.fourth.fragment.HelpCenterFragment;

/**
 * @功能介绍 帮助中心
 */
public class HelpCenterActivity extends NoticeListActivity {

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("帮助中心").setBackImage(R.drawable.ic_back_20dp).create();
	}

	@Override
	public void initData() {
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, new HelpCenterFragment()).commit();
	}
}
