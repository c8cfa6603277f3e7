/*
 * A Scroller whose startScroll scales each requested duration by scaleFactor before passing it on.
 * The default factor of 1.0 leaves durations unchanged.
 */
package com.jalvelio.dianzhuan.view.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScalableScroller extends Scroller {

	private double scaleFactor = 1.0;

	public ScalableScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public ScalableScroller(Context context) {
		super(context);
	}

	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// Example: 333 ms at factor 0.5 gives 166.5, which the cast truncates to 166.
		super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
	}

}
