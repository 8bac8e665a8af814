/*
 * Hosts a GetCouponFragment: initContent sets no layout, and initData replaces the fl_fragment
 * container with a new fragment instance.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.ui.fifth.fragment.GetCouponFragment;

/**
 * 领券中心
 */
public class GetCouponActivity extends BaseActivity {

	@Override
	public void initContent(Bundle savedInstanceState) {
	}

	@Override
	public void initData() {
		mFragmentManager.beginTransaction()
				.replace(R.id.fl_fragment, new GetCouponFragment())
				.commit();
	}
}
