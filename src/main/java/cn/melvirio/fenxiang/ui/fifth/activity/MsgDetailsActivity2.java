package cn.melvirio.fenxiang.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.ui.fifth.fragment.MsgDetailsFragment2;

/**
 * Shared screen for the two order-message rows. It passes "type" to MsgDetailsFragment2 and shows
 * "title" in the bar.
 */
public class MsgDetailsActivity2 extends BaseActivity {
    private String title = "消息";
    private int type;

    @Override
    public void initIntent(Intent intent) {
        // If the "title" extra is absent, getStringExtra returns null and overwrites the default.
        title = intent.getStringExtra("title");
        // type is 0 when the extra is missing.
        type = intent.getIntExtra("type", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle(title)
                .setBackImage(R.drawable.ic_back_20dp)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, new MsgDetailsFragment2(type)).commit();
    }

}
