/*
 * A PagerAdapter that keeps pages removed from the pager in a ViewRecycler, sorted by view type,
 * and offers them back to getView for reuse. instantiateItem gets a scrap view for the position's
 * type, lets getView fill or replace it, and adds the result to the pager. destroyItem removes the
 * page and scraps it. notifyDataSetChanged scraps the active views first. A position whose type is
 * NO_VIEW_TYPE is never recycled.
 */
package com.jalvelio.dianzhuan.view.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclingPagerAdapter extends PagerAdapter  {


    static final int NO_VIEW_TYPE = -1;

    private final ViewRecycler recycler;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    RecyclingPagerAdapter(ViewRecycler viewRecycler) {
        recycler = viewRecycler;
        // getViewTypeCount runs inside this constructor, so a subclass override executes before
        // the subclass's own fields are initialised.
        recycler.setViewTypeCount(getViewTypeCount());
    }


    @Override
    public void notifyDataSetChanged() {
        recycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final int viewType = getItemViewType(position);
        View view;
        if (viewType != NO_VIEW_TYPE) {
            View recycledView = recycler.getScrapView(position, viewType);
            view = getView(position, recycledView, container);
        } else {
            view = getView(position, null, container);
        }
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);

        final int viewType = getItemViewType(position);
        if (viewType != NO_VIEW_TYPE) {
            recycler.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Each page object is the View itself, so identity decides the match.
        return view == object;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract View getView(int position, View view, ViewGroup container);

}
