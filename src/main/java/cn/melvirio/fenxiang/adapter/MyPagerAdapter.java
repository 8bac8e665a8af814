/*
 * Serves one fragment per page to a ViewPager, with the tab title taken from the matching index of
 * a parallel title list.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {
    private List<String> tittleList;// 标题
    private List<Fragment> fragments;

    public MyPagerAdapter(FragmentManager fm, List<String> tittleList, List<Fragment> fragments) {
        super(fm);
        this.tittleList = tittleList;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the title list. The fragment list must therefore hold at least
        // as many entries, or getItem throws for the missing positions.
        return tittleList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tittleList.get(position);
    }

}
