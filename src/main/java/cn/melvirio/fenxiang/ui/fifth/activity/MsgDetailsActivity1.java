package cn.melvirio.fenxiang.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.ui.fifth.fragment.MsgDetailsFragment1;

/**
 * Opened from row 1 of MsgActivity. initContent sets no layout, so R.id.fl_fragment must already
 * exist in the base content view.
 */
public class MsgDetailsActivity1 extends BaseActivity {

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("通知消息")
                .setBackImage(R.drawable.ic_back_20dp)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        // replace rather than add, so a repeated initData does not stack fragments.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, new MsgDetailsFragment1()).commit();
    }
}
