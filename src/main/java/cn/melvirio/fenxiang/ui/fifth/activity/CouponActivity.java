/*
 * Screen that reads the "type" extra in initIntent and, in initData, puts a CouponFragment for
 * that type into fl_fragment.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.ui.fifth.fragment.CouponFragment;

/**
 * 我的优惠券: CouponFragment of the "type" extra (sent as its "tag") in fl_fragment.
 */
public class CouponActivity extends BaseActivity {

	private int type;

	@Override
	public void initIntent(Intent intent) {
		// A missing extra gives 0, which is passed on to CouponFragment like any other type.
		type = intent.getIntExtra("type", 0);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("我的优惠券")
				.setBackImage(R.drawable.ic_back_20dp)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
	}

	@Override
	public void initData() {
		// Uses replace rather than add, so running initData again leaves one fragment in
		// fl_fragment instead of stacking another.
		mFragmentManager.beginTransaction()
				.replace(R.id.fl_fragment, new CouponFragment(type))
				.commit();
	}
}
