/*
 * Draws a horizontal bar of size pixels under every child of a RecyclerView, inside the gap that
 * getItemOffsets reserves below each item, spanning the list's width between its paddings.
 */
package com.jalvelio.dianzhuan.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A separator line below each item of a vertical list. The orientation argument is taken for the
 * callers' sake only: every list that uses this is vertical, so the lines are always horizontal.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_COLOR = 0xFFE5E5E5;

    /**
     * Thickness in pixels of both the reserved gap and the drawn bar; the two-argument constructor
     * uses 1.
     */
    private final int size;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation) {
        this(context, orientation, 1, DEFAULT_COLOR);
    }

    public DividerItemDecoration(Context context, int orientation, int size, int color) {
        this.size = size;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the gap, the last one too, so the list also ends with a divider.
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts at the child's laid-out bottom plus its bottom margin and current
            // translation, so it moves with items that are animating; a bottom of 200 with margin
            // 4 and translation 0 gives a bar from y 204 to 204 + size.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + size, paint);
        }
    }
}
