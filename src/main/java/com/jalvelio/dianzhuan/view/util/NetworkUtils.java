/*
 * The three boolean helpers, and DeviceUtils.getNetworkType, all call getNetworkStatus and compare
 * its first entry with the string codes "1" and "2". These codes must stay the same everywhere
 * they are compared. Every call queries ConnectivityManager afresh and keeps no state between
 * calls.
 */
package com.jalvelio.dianzhuan.view.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

/**
 * 提供网络状态相关的工具方法
 */
public class NetworkUtils {

    /**
     * True only when Wi-Fi is connected; a mobile-only connection gives false.
     */
    public static boolean isWifiConnected(Context context) {
        if ("2".equals(getNetworkStatus(context)[0])) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isMobileConnected(Context context) {

        // Wi-Fi is checked first in getNetworkStatus, so this returns false when Wi-Fi and mobile
        // are both connected.
        if ("1".equals(getNetworkStatus(context)[0])) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        // Each getNetworkStatus call queries the system again. Either Wi-Fi or mobile counts as
        // connected.
        if ("1".equals(getNetworkStatus(context)[0]) || "2".equals(getNetworkStatus(context)[0])) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获得网络连接状态
     * 返回值:[0]网络类型（WIFI = 2; 移动网络 = 1; 其它 = Unknown）[1]移动网络的子类型名称，其它情况为Unknown
     */
    public static String[] getNetworkStatus(Context context) {

        // A fresh array is built on each call, so callers may keep or change it without affecting
        // other callers. Both entries start as "Unknown", which is also the result when no network
        // is connected.
        String[] networkStatus = {"Unknown", "Unknown"};

        // Without ACCESS_NETWORK_STATE the ConnectivityManager queries are not made, and the
        // status stays Unknown.
        int permission = context.getPackageManager().checkPermission(
                "android.permission.ACCESS_NETWORK_STATE",
                context.getPackageName());
        if (PackageManager.PERMISSION_GRANTED != permission) {
            networkStatus[0] = "Unknown";
            return networkStatus;
        }

        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service is handled the same way as a missing permission: index 0 stays "Unknown".
        if (cm == null) {
            networkStatus[0] = "Unknown";
            return networkStatus;
        }

        // Wi-Fi is checked first, so when both Wi-Fi and mobile are connected the result is "2"
        // and [1] stays Unknown.
        NetworkInfo netWorkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (netWorkInfo != null && netWorkInfo.getState() == State.CONNECTED) {
            // wifi
            networkStatus[0] = "2";
            return networkStatus;
        }

        netWorkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (netWorkInfo != null && netWorkInfo.getState() == State.CONNECTED) {
            // mobile
            networkStatus[0] = "1";
            // Only the mobile branch fills [1], with the subtype name that NetworkInfo reports.
            networkStatus[1] = netWorkInfo.getSubtypeName();
            return networkStatus;
        }

        // Reached when neither network type is connected. This includes getNetworkInfo returning
        // null for a type the device lacks.
        return networkStatus;
    }


}
