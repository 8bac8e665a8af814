package cn.melvirio.fenxiang.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.ui.fifth.fragment.MyDevoteRecordFragment;

/**
 * Hosts MyDevoteRecordFragment in R.id.fl_fragment. The activity sets no layout and does no
 * loading of its own.
 */
public class MyDevoteRecordActivity extends BaseActivity {

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.ic_back_20dp)
                .setTitle("贡献值记录")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, new MyDevoteRecordFragment()).commit();
    }
}
