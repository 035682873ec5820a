package com.telrino.hotfix.util;

import android.util.Log;

/** The plugin updater's log; off in a release build, which also keeps it on the release server. */
public final class DebugLog {
    private static final boolean DEBUG = false;

    public static boolean isDebug() {
        return DEBUG;
    }

    public static boolean useTestServer() {
        return false;
    }

    public static void log(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logInt(String tag, int value) {
        log(tag, String.valueOf(value));
    }
}
