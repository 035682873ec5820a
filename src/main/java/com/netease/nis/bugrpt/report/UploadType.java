/*
 * Integer codes that upload uses to choose an endpoint.
 */
package com.netease.nis.bugrpt.report;

public final class UploadType {
    private UploadType() {}

    public static final int CRASH_LOG = 1;
    public static final int STARTUP = 2;

    private static final int[] VALUES = {CRASH_LOG, STARTUP};

    /**
     * Returns a copy, so callers cannot change the shared array.
     */
    public static int[] values() {
        return VALUES.clone();
    }
}
