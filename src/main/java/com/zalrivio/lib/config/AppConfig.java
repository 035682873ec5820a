package com.zalrivio.lib.config;

import android.os.Environment;

import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;

/**
 * Build settings of the pay lib. {@code debug} turns LogUtil's output on (set it false for a release).
 */
public final class AppConfig {
    public static boolean debug = true;
    public static boolean DEBUG = debug;
    public static boolean debugMode = debug;
    /** Pay limits of the test config instead of the real ones. */
    public static boolean TEST_MODE = false;
    /** Server environment: 3 and 4 are the development servers. */
    public static int environment = 0;
    /** The pay server, the sdk's payment server; setBaseUrl moves it with the sdk's address (RequestConfig). */
    public static String baseUrl = IdsZenvidexConfig.IDSLINGDO_PAYMENT_URL;
    /** Folder of the pay lib's files on the sd card. */
    public static String sdcardPath = Environment.getExternalStorageDirectory() + "/dsky/";

    private AppConfig() {
    }

    /** The pay server's address, which the pay lib's pages (UrlConfig) and callbacks follow. */
    public static void setBaseUrl(String url) {
        baseUrl = url;
        UrlConfig.at(url);
    }
}
