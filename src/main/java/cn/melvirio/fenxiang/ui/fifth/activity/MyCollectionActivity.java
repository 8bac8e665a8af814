package cn.melvirio.fenxiang.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.ui.fifth.fragment.HistoryFragment;
import cn.melvirio.fenxiang.ui.fifth.fragment.MyCollectionFragment;

/**
 * One screen for two lists, chosen by the "type" extra. The chosen fragment receives the same
 * number.
 */
public class MyCollectionActivity extends BaseActivity {
    private int type;

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 0);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        // Only 1 (collections) and 2 (history) place a fragment. A missing extra (0) or any other
        // value leaves the container empty.
        switch (type) {
            case 1:// 我的收藏
                mFragmentManager.beginTransaction().replace(R.id.fl_fragment, new MyCollectionFragment(1)).commit();
                break;
            case 2:// 浏览历史
                mFragmentManager.beginTransaction().replace(R.id.fl_fragment, new HistoryFragment(2)).commit();
                break;
        }
    }

}
