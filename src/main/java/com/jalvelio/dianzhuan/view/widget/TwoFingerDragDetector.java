/*
 * Tracks how far the centroid of the touching pointers moves and reports it to a DragListener.
 * ACTION_DOWN resets and copies the event into prevEvent, and the first ACTION_MOVE asks onStart
 * whether to begin. After that, each move recomputes the delta against prevEvent and calls onMove,
 * until ACTION_UP or ACTION_CANCEL calls onEnd and resets. The pointer count is not checked here:
 * the centroid averages however many pointers are down.
 */
package com.jalvelio.dianzhuan.view.widget;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class TwoFingerDragDetector extends TouchHandler {

	private PointF focusBuffer = new PointF();

	private PointF previousFocus;
	private PointF currentFocus;
	private PointF delta = new PointF();

	private DragListener listener;

	public TwoFingerDragDetector(Context context, DragListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected void onStartEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			reset();
			prevEvent = MotionEvent.obtain(event);
			updateMotion(event);
			break;
		case MotionEvent.ACTION_MOVE:
			inProgress = listener.onStart(this);
			break;
		}
	}

	@Override
	protected void onProgressEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			listener.onEnd(this);
			reset();
			break;
		case MotionEvent.ACTION_MOVE:
			updateMotion(event);
			// When onMove returns true, the baseline moves to this event, giving per-move deltas.
			// When it returns false, the old baseline stays, so deltas accumulate from the last
			// accepted event.
			if (listener.onMove(this)) {
				prevEvent.recycle();
				prevEvent = MotionEvent.obtain(event);
			}
			break;
		}
	}

	@Override
	protected void updateMotion(MotionEvent event) {
		MotionEvent prevEvent = this.prevEvent;
		previousFocus = centroid(prevEvent);
		currentFocus = centroid(event);

		boolean pointerCountChanged = prevEvent.getPointerCount() != event
				.getPointerCount();
		// A pointer landing or lifting shifts the centroid without any drag, so the delta is
		// zeroed whenever the counts differ.
		delta.x = pointerCountChanged ? 0 : currentFocus.x - previousFocus.x;
		delta.y = pointerCountChanged ? 0 : currentFocus.y - previousFocus.y;
	}

	private PointF centroid(MotionEvent event) {
		int pointerCount = event.getPointerCount();
		float x = 0;
		float y = 0;
		for (int i = 0; i < pointerCount; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		// Example: pointers at (0,0) and (100,50) give (50,25).
		return new PointF(x / pointerCount, y / pointerCount);
	}

	public float getDeltaX() {
		return delta.x;
	}

	public float getDeltaY() {
		return delta.y;
	}

	public static interface DragListener {
		boolean onStart(TwoFingerDragDetector detector);

		boolean onMove(TwoFingerDragDetector detector);

		void onEnd(TwoFingerDragDetector detector);
	}

	/**
	 * onStart returns true, so tracking begins at the first move. onMove returns false, so deltas
	 * stay measured from the ACTION_DOWN event, and they are zero while the pointer count differs
	 * from that event's count.
	 */
	public static class DefaultDragListener implements DragListener {
		@Override
		public void onEnd(TwoFingerDragDetector detector) {

		}

		@Override
		public boolean onMove(TwoFingerDragDetector detector) {
			return false;
		}

		@Override
		public boolean onStart(TwoFingerDragDetector detector) {
			return true;
		}
	}
}
