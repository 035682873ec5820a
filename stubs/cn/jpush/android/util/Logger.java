// Stand-in for the JPush SDK's logger cn.jpush.android.util.Logger. The decompiled callers lost the
// arguments of debug()/verbose(), so those have nothing to print; warn(tag, message) goes to android.util.Log.
package cn.jpush.android.util;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void debug() {
    }

    public static void verbose() {
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
