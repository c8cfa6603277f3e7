/*
 * Holds the server addresses, read once when the class loads; Retrofit accepts the base only if it
 * ends with "/", which the default does.
 */
package com.jalvelio.dianzhuan.api;

/**
 * Server addresses. The base URL is one setting, the system property "dianzhuan.api"; it defaults to
 * this machine.
 */
public final class Constants {
    public static final String BASE_URL = System.getProperty("dianzhuan.api", "http://127.0.0.1:8686/");
    /** The picture captcha of a mobile: this prefix plus the mobile number. */
    public static final String CODE_PIC_URL = BASE_URL + "captcha?mobile=";

    private Constants() {
    }
}
