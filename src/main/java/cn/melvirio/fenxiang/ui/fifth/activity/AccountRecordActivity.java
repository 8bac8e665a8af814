/*
 * Hosts the balance-record screen: the activity only supplies a title bar with a back image and
 * places an AccountRecordFragment in the fl_fragment container.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.ui.fifth.fragment.AccountRecordFragment;

/**
 * 余额记录
 */
public class AccountRecordActivity extends BaseActivity {

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("余额记录")
				.setBackImage(R.drawable.ic_back_20dp)
				.setLineHeight(0.5f)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {

	}

	@Override
	public void initData() {
		// Using replace rather than add means a repeated initData swaps in a fresh fragment
		// instead of stacking a second one.
		mFragmentManager.beginTransaction()
				.replace(R.id.fl_fragment, new AccountRecordFragment())
				.commit();
	}
}
