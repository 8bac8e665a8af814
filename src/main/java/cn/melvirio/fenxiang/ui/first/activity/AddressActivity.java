/*
 * Shows the shipping-address list by placing an AddressFragment built from the string "type"
 * extra. The screen closes when that extra is missing or empty. The title bar's "添加" button opens
 * AddAddressInfoActivity in create mode.
 */
package cn.melvirio.fenxiang.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.ui.first.fragment.AddressFragment;

public class AddressActivity extends BaseActivity {

	private String type;

	@Override
	public void initIntent(Intent intent) {
		type = intent.getStringExtra("type");
		if (TextUtils.isEmpty(type)) {
			finish();
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("收货地址").setMenuText("添加")
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View view) {
						startActivity(new Intent(mActivity,
								AddAddressInfoActivity.class).putExtra("type",2));
					}
				}).setBackImage(R.drawable.ic_back_20dp).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {

	}

	@Override
	public void initData() {
		// initContent sets nothing; the fragment goes into the fl_fragment container and receives
		// the type string read in initIntent.
		mFragmentManager.beginTransaction()
				.replace(R.id.fl_fragment, new AddressFragment(type)).commit();
	}
}
