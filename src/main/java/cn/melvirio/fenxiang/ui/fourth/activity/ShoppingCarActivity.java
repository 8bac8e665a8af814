/*
 * Hosts ShoppingCarFragment in fl_fragment. initContent sets no layout, and initData adds the
 * fragment with replace, so it is the only one there.
 */
package cn.melvirio.fenxiang.ui.fourth.activity;

import android.os.Bundle;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.ui.fourth.fragment.ShoppingCarFragment;

/**
 * 购物车 as a screen of its own. The fragment brings its own top bar, so this sets no title bar.
 */
public class ShoppingCarActivity extends BaseActivity {

	@Override
	public void initContent(Bundle savedInstanceState) {
	}

	@Override
	public void initData() {
		mFragmentManager.beginTransaction()
				.replace(R.id.fl_fragment, new ShoppingCarFragment())
				.commit();
	}
}
