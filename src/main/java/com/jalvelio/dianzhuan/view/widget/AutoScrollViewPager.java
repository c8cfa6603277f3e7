/*
 * The timer is one Runnable posted on the view every INTERVAL milliseconds. startAutoScroll arms
 * it, detaching removes it, and attaching again re-arms it once auto-scroll has been started. The
 * slowing comes from a ScalableScroller swapped in by reflection, whose factor is raised only
 * around the timed page change.
 */
package com.jalvelio.dianzhuan.view.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * A ViewPager that, once startAutoScroll is called, pages forward on a timer with a slowed
 * page scroll. After the last page it goes back to the first.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Milliseconds between timed page turns, counted from the end of each run.
     */
    private static final long INTERVAL = 4000;
    /**
     * The multiplier given to ScalableScroller for timed turns. A factor of 1.0 restores the
     * normal speed for swipes.
     */
    private static final double AUTO_SCROLL_FACTOR = 3.0;

    private ScalableScroller scroller;
    private boolean autoScroll;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter, or a single page, there is nothing to turn, but the task still
            // reposts itself below.
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                if (scroller != null) {
                    scroller.setScaleFactor(AUTO_SCROLL_FACTOR);
                }
                // With 5 pages at item 4, next is 5, which is not below the count, so the pager
                // wraps to 0.
                setCurrentItem(next < adapter.getCount() ? next : 0, true);
                if (scroller != null) {
                    // The factor is reset right after the call, so only this page change uses the
                    // slowed factor. Later swipes see 1.0.
                    scroller.setScaleFactor(1.0);
                }
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        setScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller();
    }

    /**
     * Puts a ScalableScroller in place of ViewPager's own scroller, so the timed page turn can be
     * slowed while swipes keep their speed.
     */
    private void setScroller() {
        try {
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            // Reuses ViewPager's own interpolator so the scroll curve is unchanged. If either
            // field is missing, scroller stays null and the null checks in scrollTask skip the
            // scaling.
            scroller = new ScalableScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing any pending task first stops repeated calls from queuing a second task and
        // doubling the pace.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the reposting while detached, so the task does not run off-screen or keep the view
        // alive. autoScroll stays true for the next attach.
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
