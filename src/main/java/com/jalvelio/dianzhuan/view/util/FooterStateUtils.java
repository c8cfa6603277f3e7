/*
 * Reads and changes the LoadingFooter that a RecyclerView's WrapperAdapter shows as its footer.
 * showFooterState creates and adds the footer on first use, once the wrapped list holds at least
 * minCount items, then sets its state and scrolls to the last position. getFooterState and
 * setFooterState act only on a footer that already exists. Adapters that are not WrapperAdapter
 * are left alone.
 */
package com.jalvelio.dianzhuan.view.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.view.View.OnClickListener;

import com.jalvelio.dianzhuan.view.widget.loadrecycleview.WrapperAdapter;
import com.jalvelio.dianzhuan.view.widget.loadrecycleview.weight.LoadingFooter;
import com.jalvelio.dianzhuan.view.widget.loadrecycleview.weight.LoadingFooter.State;

/**
 * 更新loading view 的状态
 */
public class FooterStateUtils {

    /**
     * 显示loading view 的状态
     * @param activity
     * @param recyclerView
     * @param minCount 最小的item 个数
     * @param state 状态
     * @param tipsOnClickListener 状态为NetWorkError时，点击事件
     */
    public static void showFooterState(Activity activity, RecyclerView recyclerView, int minCount, State state, OnClickListener tipsOnClickListener) {
        // A null or finishing activity skips all work, since a new footer is built with the
        // activity as its Context.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter instanceof WrapperAdapter) {
            WrapperAdapter wrapperAdapter = (WrapperAdapter) adapter;
            // With fewer inner items than minCount nothing happens. For example, minCount 10 with
            // 4 items adds no footer and leaves any existing footer's state unchanged.
            if (wrapperAdapter.getInnerAdapter().getItemCount() >= minCount) {
                if (wrapperAdapter.getFooterViewsCount() > 0) {
                    // The footer view is cast to LoadingFooter, so any other footer type in this
                    // adapter throws ClassCastException here.
                    LoadingFooter footerView = (LoadingFooter) wrapperAdapter.getFooterView();
                    footerView.setState(state);
                    // The listener is attached only for NetWorkError; other states keep whatever
                    // listener the existing footer already had.
                    if (state == State.NetWorkError) {
                        footerView.setOnClickListener(tipsOnClickListener);
                    }
                    recyclerView.scrollToPosition(wrapperAdapter.getItemCount() - 1);
                } else {
                    LoadingFooter footerView = new LoadingFooter(activity);
                    footerView.setState(state);
                    if (state == State.NetWorkError) {
                        footerView.setOnClickListener(tipsOnClickListener);
                    }
                    wrapperAdapter.addFooterView(footerView);
                    recyclerView.scrollToPosition(wrapperAdapter.getItemCount() - 1);
                }
            }
        }
    }

    /**
     * Reports Normal when the adapter is missing, is not a WrapperAdapter, or has no footer yet.
     */
    public static State getFooterState(RecyclerView recyclerView) {
        Adapter adapter = recyclerView.getAdapter();

        if (adapter != null && adapter instanceof WrapperAdapter) {
            WrapperAdapter wrapperAdapter = (WrapperAdapter) adapter;
            if (wrapperAdapter.getFooterViewsCount() > 0) {
                LoadingFooter footerView = (LoadingFooter) wrapperAdapter.getFooterView();
                return footerView.getState();
            }
        }

        return State.Normal;
    }

    /**
     * Unlike showFooterState, it never creates a footer and ignores minCount and the click
     * listener.
     */
    public static void setFooterState(RecyclerView recyclerView, State state) {
        Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter instanceof WrapperAdapter) {
            WrapperAdapter wrapperAdapter = (WrapperAdapter) adapter;
            if (wrapperAdapter.getFooterViewsCount() > 0) {
                LoadingFooter footerView = (LoadingFooter) wrapperAdapter.getFooterView();
                footerView.setState(state);
            }
        }
    }
}
