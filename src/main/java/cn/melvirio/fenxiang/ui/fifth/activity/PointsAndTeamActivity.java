/*
 * Hosts the team screen: it sets the title bar, and in initData it puts a new MyTeamFragment into
 * the fl_fragment container.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.ui.fifth.fragment.MyTeamFragment;

/**
 * 享豆团队
 *
 */
public class PointsAndTeamActivity extends BaseActivity {

	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("享豆团队").setBackImage(R.drawable.ic_back_20dp).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		
	}
	
	@Override
	public void initData() {
		// replace clears whatever the container held, and each call creates a fresh fragment.
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, new MyTeamFragment()).commit();
	}
}
