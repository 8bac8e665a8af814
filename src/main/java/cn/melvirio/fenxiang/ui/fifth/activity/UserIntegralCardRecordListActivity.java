/*
 * Shows a card detail list for one membership level by placing a
 * UserIntegralCardRecordListFragment into the fl_fragment container.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.ui.fifth.fragment.UserIntegralCardRecordListFragment;

public class UserIntegralCardRecordListActivity extends BaseActivity {

    private int level;

    @Override
    public void initIntent(Intent intent) {
        // A missing "level" extra reads as 0, and 0 closes the screen, so only non-zero levels
        // reach the fragment.
        level = intent.getIntExtra("level", 0);
        if (level == 0) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .setBackImage(R.drawable.ic_back_20dp).setTitle("卡明细").create();
    }

    /**
     * Sets no layout of its own, so the fl_fragment container used by initData has to come from
     * the base activity's content view.
     */
    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        // replace swaps out any fragment already in fl_fragment; the level is passed through the
        // fragment's constructor.
        mFragmentManager.beginTransaction()
                .replace(R.id.fl_fragment, new UserIntegralCardRecordListFragment(level))
                .commit();
    }
}
