/*
 * Wraps Umeng's ShareAction in a single static call.
 */
package com.jalvelio.dianzhuan.api;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Shares a link with a picture to one platform through Umeng share.
 */
public class ShareHelper {

    /**
     * Sets the platform, listener, title, text, picture and target link on a new ShareAction and
     * starts it; the outcome reaches the listener, not a return value.
     */
    public static void shareMedia(Activity activity, SHARE_MEDIA platform, UMShareListener listener,
                                  String title, String text, UMImage image, String url) {
        new ShareAction(activity).setPlatform(platform).setCallback(listener)
                .withTitle(title).withText(text).withMedia(image).withTargetUrl(url).share();
    }
}
