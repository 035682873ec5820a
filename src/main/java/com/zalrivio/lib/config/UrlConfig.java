package com.zalrivio.lib.config;

/** Pages of the e-wallet on the pay server. */
public final class UrlConfig {
    public static String EWALLET_URL = AppConfig.baseUrl + "ewallet/index.html";
    public static String EWALLET_USER_AGREEMENT_URL = AppConfig.baseUrl + "ewallet/agreement.html";

    private UrlConfig() {
    }
}
