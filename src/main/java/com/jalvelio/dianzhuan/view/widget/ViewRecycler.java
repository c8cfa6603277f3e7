/*
 * Pools detached views by view type, with each pool a SparseArray keyed by position.
 * setViewTypeCount must run first because it builds the pools. With a single type, one pool is
 * used and the viewType argument is ignored. scrapActiveViews moves views from the active slots
 * into their pools, and pruneScrapViews then caps every pool at the active-slot count.
 * getScrapView hands a view back, preferring the one scrapped at the same position.
 */
package com.jalvelio.dianzhuan.view.widget;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {

	private int viewTypeCount;
	private SparseArray<View>[] scrapViews;
	private SparseArray<View> scrapView;
	private View[] activeViews = new View[0];
	private int[] activeViewTypes = new int[0];

	public void setViewTypeCount(int viewTypeCount) {
		// Calling this again replaces all pools, which drops any views already scrapped.
		if (viewTypeCount < 1)
			throw new IllegalArgumentException(
					"Can't have a viewTypeCount < 1");
		SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
		for (int i = 0; i < viewTypeCount; i++) {
			scrapViews[i] = new SparseArray<View>();
		}
		this.viewTypeCount = viewTypeCount;
		scrapView = scrapViews[0];
		this.scrapViews = scrapViews;
	}

	protected boolean shouldRecycleViewType(int viewType) {
		// Negative types, such as the -1 written into cleared slots, are not pooled.
		return viewType >= 0;
	}

	View getScrapView(int position, int viewType) {
		if (viewTypeCount == 1) {
			return retrieveFromScrap(scrapView, position);
		} else if (viewType >= 0 && viewType < scrapViews.length) {
			return retrieveFromScrap(scrapViews[viewType], position);
		}
		return null;
	}

	@SuppressLint("NewApi")
	void addScrapView(View scrap, int position, int viewType) {
		if (viewTypeCount == 1) {
			scrapView.put(position, scrap);
		} else {
			scrapViews[viewType].put(position, scrap);
		}
		// setAccessibilityDelegate exists from API 14 onward, which is why the version check and
		// the lint suppression are needed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			scrap.setAccessibilityDelegate(null);
	}

	@SuppressLint("NewApi")
	void scrapActiveViews() {
		final View[] activeViews = this.activeViews;
		final int[] activeViewTypes = this.activeViewTypes;
		final boolean multipleScraps = viewTypeCount > 1;

		SparseArray<View> scrapViews;
		if (!multipleScraps)
			scrapViews = this.scrapView;
		else
			scrapViews = null;

		// Each slot and its type entry are cleared to null and -1 whether or not the view is
		// pooled. A pooled view is keyed by its slot index.
		for (int i = activeViews.length - 1; i >= 0; i--) {
			final View victim = activeViews[i];
			if (victim != null) {
				int whichScrap = activeViewTypes[i];

				activeViews[i] = null;
				activeViewTypes[i] = -1;

				if (!shouldRecycleViewType(whichScrap)) {
					continue;
				}

				if (multipleScraps) {
					scrapViews = this.scrapViews[whichScrap];
				}

				scrapViews.put(i, victim);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
					victim.setAccessibilityDelegate(null);
			}
		}

		pruneScrapViews();
	}

	private void pruneScrapViews() {
		final int maxSize = activeViews.length;
		final int viewTypeCount = this.viewTypeCount;
		final SparseArray<View>[] scrapViews = this.scrapViews;
		for (int i = 0; i < viewTypeCount; ++i) {
			final int scrapKeyCount = scrapViews[i].size();
			// Removes the highest keys first. Example: with maxSize 3 and keys 1, 4, 7 and 9,
			// extras is 1 and key 9 is removed.
			final int extras = scrapKeyCount - maxSize;
			int k = scrapKeyCount - 1;
			for (int j = 0; j < extras; j++) {
				int key = scrapViews[i].keyAt(k--);
				scrapViews[i].remove(key);
			}
		}
	}

	/**
	 * Returns the view stored under position if there is one, and otherwise the one with the
	 * highest key, since SparseArray keeps keys sorted. Either way the view leaves the pool, and
	 * an empty pool yields null.
	 */
	static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
		final int count = scrapViews.size();
		if (count > 0) {
			for (int i = 0; i < count; ++i) {
				int index = scrapViews.keyAt(i);
				View result = scrapViews.get(index);
				if (index == position) {
					scrapViews.remove(index);
					return result;
				}
			}
			int index = count - 1;
			View view = scrapViews.valueAt(index);
			scrapViews.remove(scrapViews.keyAt(index));
			return view;
		}
		return null;
	}
}
