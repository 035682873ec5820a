package com.zalrivio.lib.config;

/** Pages of the e-wallet on the pay server. */
public final class UrlConfig {
    public static String EWALLET_URL;
    public static String EWALLET_USER_AGREEMENT_URL;

    static {
        at(AppConfig.baseUrl);
    }

    private UrlConfig() {
    }

    /** The pages at the pay server's address. */
    static void at(String baseUrl) {
        EWALLET_URL = baseUrl + "ewallet/index.html";
        EWALLET_USER_AGREEMENT_URL = baseUrl + "ewallet/agreement.html";
    }
}
