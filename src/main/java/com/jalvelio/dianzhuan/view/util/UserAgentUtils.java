/*
 * getUserAgent returns the default WebView user-agent string, reading it from WebSettings on
 * KitKat and later, and from a newly built WebView before that. Any failure is printed and returns
 * null.
 */
package com.jalvelio.dianzhuan.view.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class UserAgentUtils {
    @SuppressLint("NewApi")
    public static String getUserAgent(Context context) {
        String userAgent = null;
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                userAgent = WebSettings.getDefaultUserAgent(context);
            }else {
                userAgent = new WebView(context).getSettings().getUserAgentString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userAgent;
    }

}
