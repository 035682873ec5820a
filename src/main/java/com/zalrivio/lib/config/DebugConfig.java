package com.zalrivio.lib.config;

/** Debug output of the pay frame's config readers. */
public final class DebugConfig {
    public static boolean isDebug = AppConfig.debug;

    private DebugConfig() {
    }
}
