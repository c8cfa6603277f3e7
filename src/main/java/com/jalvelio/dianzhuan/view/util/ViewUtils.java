/*
 * Uses the shorter screen side so sizes stay the same in portrait and landscape. For 1080 by 1920,
 * the result is 1080.
 */
package com.jalvelio.dianzhuan.view.util;

import android.content.Context;

/**
 * Sizes for views that follow the screen.
 */
public class ViewUtils {

    /**
     * The shorter side of the screen in pixels.
     */
    public static int getMinScreenDimension(Context context) {
        return Math.min(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
    }
}
