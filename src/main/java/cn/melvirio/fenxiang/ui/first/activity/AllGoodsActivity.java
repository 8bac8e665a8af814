/*
 * Shows the activity-products list by placing an HDProductFragment into the fl_fragment container
 * under a titled bar with a back image; initContent adds no content of its own.
 */
package cn.melvirio.fenxiang.ui.first.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.ui.first.fragment.HDProductFragment;

public class AllGoodsActivity extends BaseActivity {

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("活动产品")
				.setBackImage(R.drawable.ic_back_20dp)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {

	}

	@Override
	public void initData() {
		mFragmentManager.beginTransaction()
				.replace(R.id.fl_fragment, new HDProductFragment())
				.commit();
	}
}
