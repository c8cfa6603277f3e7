/*
 * Provides static getters for the app version, device build, ids and network type. The version
 * lookups share getPackageInfo, which returns null on NameNotFoundException. In that case
 * getVersionCode falls back to 0 and getVersionName to the empty string. getUniqueId keeps a
 * random UUID in ConfigStore, and getNetworkType builds on NetworkUtils.getNetworkStatus.
 */
package com.jalvelio.dianzhuan.view.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.jalvelio.dianzhuan.view.config.ConfigStore;

import java.util.UUID;

/**
 * App version and device facts, as sent in the request header.
 */
public class DeviceUtils {

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * A fixed string, not read from the device.
     */
    public static String getOsName() {
        return "Android";
    }

    public static int getSdkVersion() {
        // The API level of the running system, for example 23 on Android 6.0.
        return Build.VERSION.SDK_INT;
    }

    /**
     * A random id made on first use and kept in ConfigStore, so it stays the same for this install.
     */
    public static String getUniqueId(Context context) {
        ConfigStore store = ConfigStore.getInstance(context);
        String id = store.getProperty(ConfigStore.UNIQUE_ID_KEY);
        // A new id is made only when the stored property is null. The first call stores it, and
        // later calls read the same value back.
        if (id == null) {
            id = UUID.randomUUID().toString();
            store.setProperty(ConfigStore.UNIQUE_ID_KEY, id);
        }
        return id;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    /**
     * "WIFI", the mobile subtype name (such as "LTE"), or "Unknown".
     */
    public static String getNetworkType(Context context) {
        String[] status = NetworkUtils.getNetworkStatus(context);
        // Index 0 is "2" for Wi-Fi. Otherwise index 1 is returned: the mobile subtype name when
        // mobile is connected, and "Unknown" when nothing is connected.
        return "2".equals(status[0]) ? "WIFI" : status[1];
    }
}
