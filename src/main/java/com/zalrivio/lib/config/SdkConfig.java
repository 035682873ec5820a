package com.zalrivio.lib.config;

/** Debug output of the pay frame. */
public final class SdkConfig {
    public static boolean debugEnabled = AppConfig.debug;

    private SdkConfig() {
    }
}
