package com.brirenix.hanju.ui.adapter;

import android.support.v4.app.ae;
import android.support.v4.app.o;
import android.support.v4.app.v;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends ae  {
    /**
     * fragments and titles are parallel lists; index i of one always pairs with index i of the
     * other.
     */
    private final List<o> fragments = new ArrayList();
    private final List<String> titles = new ArrayList();

    public TabPagerAdapter(v fm) {
        super(fm);
    }

    public void addTab(o fragment, String tabTitle) {
        this.fragments.add(fragment);
        this.titles.add(tabTitle);
        this.c();
    }

    public void removeTab(int position) {
        // An out-of-range position throws here before titles is touched, so the two lists stay
        // aligned.
        this.fragments.remove(position);
        this.titles.remove(position);
        this.c();
    }

    @Override
    public int a(Object object) {
        // -2 marks every page as changed so the pager rebuilds it
        return -2;
    }

    @Override
    public o a(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int b() {
        return this.fragments.size();
    }

    @Override
    public CharSequence c(int position) {
        return this.titles.get(position);
    }
}
