/*
 * A read-only model of a WeChat order, filled from the answers of createWeixinOrder or
 * createWeiXinPayOrder; every value, the timestamp included, stays a string.
 */
package com.jalvelio.dianzhuan.model;

/**
 * WeChat pay order parameters, copied into a PayReq.
 */
public class WeiXinPayEntity {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * Named package_value because package is a Java keyword and cannot be a field name.
     */
    private String package_value;
    private String sign;

    public WeiXinPayEntity() {
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackage_value() {
        return package_value;
    }

    public String getSign() {
        return sign;
    }
}
