/*
 * Reacts to scroll events only, so a list that fits on screen without scrolling never triggers a
 * load; the layout manager must be a LinearLayoutManager or a subclass, or the cast fails.
 */
package com.jalvelio.dianzhuan.view.widget.loadrecycleview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Calls onLoadNextPage when a downward scroll of a LinearLayoutManager list brings its last item
 * into view. Subclasses override it.
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int itemCount = layoutManager.getItemCount();
        // With 20 items, a last visible position of 19 triggers a load; later downward scroll
        // events while it stays in view call the hook again.
        if (dy > 0 && itemCount > 0 && layoutManager.findLastVisibleItemPosition() >= itemCount - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    public void onLoadNextPage(View view) {
    }
}
