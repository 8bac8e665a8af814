/*
 * Hosts the 享豆 exchange list: the title bar's "规则" menu opens WebViewActivity with webTag 3, and
 * initData places a new XiangDouChangeFragment in fl_fragment.
 */
package cn.melvirio.fenxiang.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.ui.WebViewActivity;
import cn.melvirio.fenxiang.ui.first.fragment.XiangDouChangeFragment;

public class XiangDouExchangeActivity extends BaseActivity {


	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("享豆兑换")
				.setMenuText("规则")
				.setMenuTextColor(R.color.colorTextDarkerGray)
				.setBackImage(R.drawable.ic_back_20dp)
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					@Override
					public void onClickMenu(View view) {
						Intent intent = new Intent(mActivity, WebViewActivity.class);
						intent.putExtra("webTag", 3);
						startActivity(intent);

					}
				})
				.create();
	}
	/**
	 * Nothing is set up here; all content comes from the fragment added in initData.
	 */
	@Override
	public void initContent(Bundle savedInstanceState) {
	}

	@Override
	public void initData() {
		// Uses replace, so a second call leaves a single fragment in fl_fragment rather than
		// stacking one on another.
		mFragmentManager.beginTransaction()
				.replace(R.id.fl_fragment,new XiangDouChangeFragment())
				.commit();
	}
}
