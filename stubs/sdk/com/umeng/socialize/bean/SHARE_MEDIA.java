// Stand-in for the Umeng social SDK's SHARE_MEDIA platform enum.
package com.umeng.socialize.bean;

/**
 * Only four platforms, unlike Umeng's SHARE_MEDIA, which also has SINA and others.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
