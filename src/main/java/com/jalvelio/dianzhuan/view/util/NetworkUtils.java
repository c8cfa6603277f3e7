package com.jalvelio.dianzhuan.view.util;

import android.content.Context;

/**
 * Whether a Wi-Fi or mobile connection is up; see NetworkUtils2.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils2.isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }
}
