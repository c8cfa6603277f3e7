/*
 * Pager adapter over a fixed array of views, in which page position p shows views[p % length].
 * Views are added in instantiateItem and never removed, because destroyItem is empty.
 */
package com.jalvelio.dianzhuan.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * banner的ViewPager适配器，三页及以上时循环显示
 */

public class BannerViewPagerAdapter extends PagerAdapter {
    private View[] views;

    @Override
    public int getCount() {
        // With three or more views the pager gets Integer.MAX_VALUE positions. An empty array
        // gives 0 pages, so the modulo below is never reached with a zero divisor.
        int count = views.length;
        if (count >= 3) {
            return Integer.MAX_VALUE;
        } else {
            return count;
        }
    }

    public BannerViewPagerAdapter(View[] views) {
        this.views = views;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Position 7 with 3 views adds views[1]. A view that is still attached makes addView
        // throw; the exception is caught and printed.
        try {
            ((ViewPager) container).addView(views[position % views.length], 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same view is returned even when addView failed, and isViewFromObject matches it by
        // identity.
        return views[position % views.length];
    }
}
