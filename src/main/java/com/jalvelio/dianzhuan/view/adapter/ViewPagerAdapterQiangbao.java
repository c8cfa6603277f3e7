/*
 * Supplies Fragments from a list to a ViewPager by position, with the page count equal to the list
 * size.
 */
package com.jalvelio.dianzhuan.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ViewPagerAdapterQiangbao extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    // 构造器
    public ViewPagerAdapterQiangbao(FragmentManager fm) {
        super(fm);
    }

    /**
     * Use this constructor for a pager that is shown. The one-argument form leaves fragments null,
     * and both getItem and getCount dereference it.
     */
    public ViewPagerAdapterQiangbao(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Defers to the PagerAdapter default, which returns POSITION_UNCHANGED.
        // notifyDataSetChanged therefore keeps the existing pages instead of recreating them.
        return super.getItemPosition(object);
    }
}
