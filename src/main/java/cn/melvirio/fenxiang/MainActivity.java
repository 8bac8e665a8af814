/*
 * Hosts four tab fragments in fl_main and switches between them from the rg_main radio group.
 * initData builds the tab array and then calls selectTab. selectTab maps the intent's index extra
 * to a radio button, and checking that button fires onCheckedChanged, which calls showFragment
 * with the matching array slot. showFragment hides every other added tab, then shows or adds the
 * chosen one in one transaction, and records it in currentFragment. onNewIntent repeats the same
 * selection for a later launch of this activity.
 */
package cn.melvirio.fenxiang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.ui.fifth.FifthFragment;
import cn.melvirio.fenxiang.ui.fourth.fragment.ShoppingCarFragment;
import cn.melvirio.fenxiang.ui.second.SecondFragment;
import cn.melvirio.fenxiang.ui.third.ThirdFragment;

/**
 * The launcher: four tabs, 优选, 享豆, 购物车 and 我的. The "index" extra counts the tabs from 1
 * in the order of the packages first to fifth; there is no home tab, so 1 shows 优选 as 2 does.
 * Without the extra the shown tab stays. Tabs are shown and hidden, so each keeps its state.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup rg_main;
    // 优选, 享豆, 购物车, 我的
    private Fragment[] tabs;
    /**
     * The tab on screen. It stays null until the first showFragment, which is how selectTab spots
     * a cold start.
     */
    private Fragment currentFragment;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_main);
    }

    @Override
    public void initView() {
        rg_main = findViewById(R.id.rg_main);
        rg_main.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {
        // The order matters: onCheckedChanged reads slots 0 to 3 for rb_second through rb_fifth.
        tabs = new Fragment[]{tab(new SecondFragment()), tab(new ThirdFragment()),
                tab(new ShoppingCarFragment()), tab(new FifthFragment())};
        // Runs after initView, because checking a button needs rg_main and its listener in place.
        selectTab(getIntent());
    }

    /**
     * A recreated screen finds its restored tabs by their class names and keeps them.
     */
    private Fragment tab(Fragment fragment) {
        // Uses the same tag that showFragment gives on add, so this lookup and that add must keep
        // using the class name.
        Fragment saved = mFragmentManager.findFragmentByTag(fragment.getClass().getName());
        return saved != null ? saved : fragment;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so a later getIntent returns this intent's index rather than the first launch's.
        setIntent(intent);
        selectTab(intent);
    }

    private void selectTab(Intent intent) {
        // Example: index 4 checks rb_fourth, and its listener shows tabs[2], the shopping-car tab.
        switch (intent.getIntExtra("index", 0)) {
            case 1:
            case 2:
                rg_main.check(R.id.rb_second);
                break;
            case 3:
                rg_main.check(R.id.rb_third);
                break;
            case 4:
                rg_main.check(R.id.rb_fourth);
                break;
            case 5:
                rg_main.check(R.id.rb_fifth);
                break;
            default:
                // No index: the shown tab stays, and a cold start opens the first one.
                if (currentFragment == null) {
                    rg_main.check(R.id.rb_second);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_second:
                showFragment(tabs[0]);
                break;
            case R.id.rb_third:
                showFragment(tabs[1]);
                break;
            case R.id.rb_fourth:
                showFragment(tabs[2]);
                break;
            case R.id.rb_fifth:
                showFragment(tabs[3]);
                break;
        }
    }

    private void showFragment(Fragment fragment) {
        // Re-picking the shown tab returns early, so no empty transaction is committed.
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment tab : tabs) {
            // Only added tabs are hidden, since a tab never shown is not in the manager yet.
            if (tab != fragment && tab.isAdded()) {
                transaction.hide(tab);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_main, fragment, fragment.getClass().getName());
        }
        // Run at once, so isAdded is already true when the tab is picked again.
        transaction.commitNow();
        currentFragment = fragment;
    }
}
