/*
 * Base for gesture detectors. onTouchEvent sends each event to onStartEvent until a subclass sets
 * inProgress, and to onProgressEvent after that. It always returns true, so the caller keeps
 * receiving the event stream.
 */
package com.jalvelio.dianzhuan.view.widget;

import android.content.Context;
import android.view.MotionEvent;

public abstract class TouchHandler {
	protected Context context;
	protected MotionEvent prevEvent;
	protected MotionEvent currEvent;
	protected boolean inProgress;

	public TouchHandler(Context context) {
		this.context = context;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (!inProgress)
			onStartEvent(event);
		else
			onProgressEvent(event);
		return true;
	}

	protected abstract void onStartEvent(MotionEvent event);

	protected abstract void onProgressEvent(MotionEvent event);

	protected abstract void updateMotion(MotionEvent event);

	/**
	 * Recycles both held event copies and clears inProgress, so the next event goes back to
	 * onStartEvent.
	 */
	protected void reset() {
		if (prevEvent != null) {
			prevEvent.recycle();
			prevEvent = null;
		}
		if (currEvent != null) {
			currEvent.recycle();
			currEvent = null;
		}
		inProgress = false;
	}

}
