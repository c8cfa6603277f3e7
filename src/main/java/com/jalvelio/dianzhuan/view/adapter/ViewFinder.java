/*
 * Finds a child view by id and caches it in a SparseArray kept as the parent view's tag, so later
 * lookups of the same id skip findViewById.
 */
package com.jalvelio.dianzhuan.view.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {
        @SuppressWarnings("unchecked")
        public static <T extends View> T findViewCached(View v, int id) {
            // The tag must be either unset or this cache, because any other tag object fails this
            // cast.
            SparseArray<View> cache = (SparseArray<View>) v.getTag();

            if (cache == null) {
                cache = new SparseArray<View>();
                v.setTag(cache);
            }

            View child = cache.get(id);
            if (child == null) {
                child = v.findViewById(id);
                cache.put(id, child);
            }
            return (T) child;
        }
}
