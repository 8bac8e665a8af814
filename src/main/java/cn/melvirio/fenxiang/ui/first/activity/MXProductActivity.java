/*
 * Titled "秒杀产品" screen that only places a MXProductFragment into the fl_fragment container. It
 * sets no layout of its own, so that container comes from the base activity.
 */
package cn.melvirio.fenxiang.ui.first.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.ui.first.fragment.MXProductFragment;

public class MXProductActivity extends BaseActivity {

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("秒杀产品")
                .setBackImage(R.drawable.ic_back_20dp)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        // A new fragment replaces any earlier one in fl_fragment each time initData runs.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, new MXProductFragment()).commit();
    }

}
