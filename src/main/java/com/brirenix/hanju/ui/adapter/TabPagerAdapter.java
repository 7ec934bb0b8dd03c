/*
 * Serves tab pages from two parallel lists, where index i in the fragments list and in the titles
 * list both describe tab i. addTab and removeTab change both lists together and notify the pager.
 */
package com.brirenix.hanju.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter  {
    private final List<Fragment> fragments = new ArrayList();
    private final List<String> titles = new ArrayList();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addTab(Fragment fragment, String tabTitle) {
        this.fragments.add(fragment);
        this.titles.add(tabTitle);
        this.notifyDataSetChanged();
    }

    /**
     * An invalid position throws from the first remove, before either list changes, so the lists
     * stay in step.
     */
    public void removeTab(int position) {
        this.fragments.remove(position);
        this.titles.remove(position);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // marks every page as changed so the pager rebuilds it
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }
}
