package com.jalvelio.dianzhuan.view.util;

import android.content.Context;

/**
 * The list divider of view.widget under the name FragmentMains imports.
 */
public class DividerItemDecoration extends com.jalvelio.dianzhuan.view.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
