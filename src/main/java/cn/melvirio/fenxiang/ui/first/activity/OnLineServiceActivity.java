/*
 * Online-customer-service screen that only hosts an OnLineServiceFragment in fl_fragment. It
 * differs from the plain hosts in having a white title bar with dark text and a divider.
 */
package cn.melvirio.fenxiang.ui.first.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.ui.first.fragment.OnLineServiceFragment;

public class OnLineServiceActivity extends BaseActivity {

    @Override
    public BaseTitlebar initTitlebar() {
        // A white bar needs the explicit text colour, and setLineHeight takes the divider's
        // dimension resource id.
        return new DefaultTitlebar.Builder(this)
                .setTitleColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .setBackImage(R.drawable.ic_back_20dp)
                .setTitle("在线客服")
                .setTitlebarColor(ContextCompat.getColor(mActivity, R.color.colorWhite))
                .setLineHeight(R.dimen.height_divider)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The fragment is added here rather than in initView, which is left empty.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, new OnLineServiceFragment()).commit();
    }
}
