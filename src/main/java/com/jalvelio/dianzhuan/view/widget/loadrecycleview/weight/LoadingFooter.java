/*
 * Inflates one layout with three child views and shows at most one of them, picked by the current
 * State; Normal hides all three, leaving an empty footer. RecyclerView layout params let a list
 * lay it out as a full-width row.
 */
package com.jalvelio.dianzhuan.view.widget.loadrecycleview.weight;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalvelio.dianzhuan.R;

/**
 * The footer of a paged list: empty, "没有更多了", a spinner with "加载中...", or a network error
 * to tap for a retry.
 */
public class LoadingFooter extends FrameLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private State state = State.Normal;
    private final View loadingView;
    private final View theEndView;
    private final View networkErrorView;

    public LoadingFooter(Context context) {
        super(context);
        inflate(context, R.layout.layout_loading_footer, this);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingView = findViewById(R.id.ll_footer_loading);
        theEndView = findViewById(R.id.tv_footer_end);
        networkErrorView = findViewById(R.id.tv_footer_error);
        // Normal is applied explicitly so the inflated views' own visibility does not matter.
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    /**
     * Shows the view of the state. Only NetWorkError keeps a click listener for retrying.
     */
    public void setState(State state) {
        // Any state but NetWorkError drops the click listener, so a retry listener must be set
        // after switching to NetWorkError, and leaving that state removes it.
        this.state = state;
        if (state != State.NetWorkError) {
            setOnClickListener(null);
        }
        loadingView.setVisibility(state == State.Loading ? VISIBLE : GONE);
        theEndView.setVisibility(state == State.TheEnd ? VISIBLE : GONE);
        networkErrorView.setVisibility(state == State.NetWorkError ? VISIBLE : GONE);
    }
}
