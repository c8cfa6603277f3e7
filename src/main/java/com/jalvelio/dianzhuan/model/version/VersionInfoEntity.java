/*
 * Lists one VersionInfo per platform. VersionUpdateDialog reads versionName, desc and url from one
 * entry. versionCode is an int, so it can be compared numerically with DeviceUtils.getVersionCode.
 */
package com.jalvelio.dianzhuan.model.version;

import java.util.List;

/**
 * The newest app version of each platform.
 */
public class VersionInfoEntity {
    private List<VersionInfo> v_list;

    public VersionInfoEntity() {
    }

    /**
     * May be null when absent, with no empty-list default.
     */
    public List<VersionInfo> getV_list() {
        return v_list;
    }

    /**
     * One platform's version; platform_id 1 is Android.
     */
    public static class VersionInfo {
        private int platform_id;
        /**
         * An integer build number, unlike versionName, which is display text.
         */
        private int versionCode;
        private String versionName;
        private String url;
        private String desc;

        public VersionInfo() {
        }

        public int getPlatform_id() {
            return platform_id;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        /**
         * Download address of the APK.
         */
        public String getUrl() {
            return url;
        }

        /**
         * What the version brings.
         */
        public String getDesc() {
            return desc;
        }
    }
}
