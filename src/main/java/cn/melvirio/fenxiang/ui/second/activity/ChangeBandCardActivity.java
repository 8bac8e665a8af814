/*
 * Bank-card change screen: it builds its title bar here and fills its body with a BandCardFragment
 * placed into R.id.fl_fragment.
 */
package cn.melvirio.fenxiang.ui.second.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.ui.first.fragment.BandCardFragment;

public class ChangeBandCardActivity extends BaseActivity {
    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .setBackImage(R.drawable.ic_back_20dp)
                .setTitle("更换银行卡")
                .setLineHeight(R.dimen.height_divider)
                .create();
    }

    /**
     * No content layout is set here; the replace in initData needs a container with id fl_fragment
     * already in this activity's views.
     */
    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        // A new BandCardFragment replaces whatever is in the container each time this runs; commit
        // applies the change asynchronously.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, new BandCardFragment()).commit();
    }
}
