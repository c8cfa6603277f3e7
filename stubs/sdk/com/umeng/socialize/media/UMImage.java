// Stand-in for the Umeng social SDK's UMImage share picture.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    /**
     * The drawable is ignored here, while Umeng's UMImage keeps it as the picture to share.
     */
    public UMImage(Context context, int drawableRes) {
    }
}
