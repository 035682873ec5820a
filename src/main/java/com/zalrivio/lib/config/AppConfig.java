package com.zalrivio.lib.config;

/**
 * Build settings of the pay lib. {@code debug} turns LogUtil's output on (set it false for a release).
 */
public final class AppConfig {
    public static boolean debug = true;

    private AppConfig() {
    }
}
