/*
 * Wraps android.util.Log in i, d, w and e overloads that write only when SDKConfig.DEBUG_VERSION
 * is true. Null object messages are dropped silently, while primitives are turned into text by
 * string concatenation. In debug builds, class initialisation also makes sure the track.log file
 * exists.
 */
package com.calbedex.utils;

import android.util.Log;

import com.calbedex.track.config.SDKConfig;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>Description: 日志记录    </p>
 */

public final class LogUtil {
    private LogUtil() {
    }

    private static ExecutorService es = Executors.newSingleThreadExecutor();

    static {
        // Runs once, when the class loads. If track.log is missing it is created; if it is larger
        // than 100 * 1024 = 102400 bytes it is deleted and recreated empty. The size is therefore
        // trimmed only at class load, not while messages are written.
        if (SDKConfig.DEBUG_VERSION) {
            File file = new File(SDKConfig.SDCARD_ROOT_DIR + "/v2" + "/track.log");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                }
            } else if (file.length() > 100 * 1024) {
                file.delete();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                }
            }
        }
    }

    public static void writeLogToFile(final String log) {
    }

    /**
     * 一般信息
     */
    public static void i(String tag, final CharSequence message) {
        // Any CharSequence, including a StringBuilder, is logged through its toString.
        if (SDKConfig.DEBUG_VERSION && message != null) {
            Log.i(tag, message.toString());
        }
    }

    public static void i(String tag, final Character message) {
        // The boxed Character overload needs the null check; the primitive char overload below
        // cannot receive null.
        if (SDKConfig.DEBUG_VERSION && message != null) {
            Log.i(tag, message.toString());
        }
    }

    public static void i(String tag, final boolean message) {
        if (SDKConfig.DEBUG_VERSION) {
            // Concatenating with "" turns the value into "true" or "false".
            Log.i(tag, "" + message);
        }
    }

    public static void i(String tag, final char message) {
        if (SDKConfig.DEBUG_VERSION) {
            Log.i(tag, "" + message);
        }
    }

    public static void i(String tag, final byte[] message) {
        if (SDKConfig.DEBUG_VERSION && message != null) {
            // The bytes are decoded with the platform's default charset, so non-text data may come
            // out garbled.
            Log.i(tag, new String(message));
        }
    }

    public static void i(String tag, final int message) {
        // Concatenation turns the number into decimal text, for example 404 becomes "404".
        if (SDKConfig.DEBUG_VERSION) {
            Log.i(tag, "" + message);
        }
    }

    /**
     * 打印调试信息
     */
    public static void d(String tag, final CharSequence message) {
        // Same filtering as the i overloads, but written at debug priority.
        if (SDKConfig.DEBUG_VERSION && message != null) {
            Log.d(tag, message.toString());
        }
    }

    public static void d(String tag, final Character message) {
        if (SDKConfig.DEBUG_VERSION && message != null) {
            Log.d(tag, message.toString());
        }
    }

    public static void d(String tag, final boolean message) {
        if (SDKConfig.DEBUG_VERSION) {
            Log.d(tag, "" + message);
        }
    }

    public static void d(String tag, final char message) {
        if (SDKConfig.DEBUG_VERSION) {
            Log.d(tag, "" + message);
        }
    }

    public static void d(String tag, final byte[] message) {
        if (SDKConfig.DEBUG_VERSION && message != null) {
            Log.d(tag, new String(message));
        }
    }

    public static void d(String tag, final int message) {
        if (SDKConfig.DEBUG_VERSION) {
            Log.d(tag, "" + message);
        }
    }

    /**
     * 打印警告信息
     */
    public static void w(String tag, final CharSequence message) {
        // Same filtering, but written at warning priority.
        if (SDKConfig.DEBUG_VERSION && message != null) {
            Log.w(tag, message.toString());
        }
    }

    public static void w(String tag, final Character message) {
        if (SDKConfig.DEBUG_VERSION && message != null) {
            Log.w(tag, message.toString());
        }
    }

    public static void w(String tag, final boolean message) {
        if (SDKConfig.DEBUG_VERSION) {
            Log.w(tag, "" + message);
        }
    }

    public static void w(String tag, final char message) {
        if (SDKConfig.DEBUG_VERSION) {
            Log.w(tag, "" + message);
        }
    }

    public static void w(String tag, final byte[] message) {
        if (SDKConfig.DEBUG_VERSION && message != null) {
            Log.w(tag, new String(message));
        }
    }

    public static void w(String tag, final int message) {
        if (SDKConfig.DEBUG_VERSION) {
            Log.w(tag, "" + message);
        }
    }


    /**
     * 打印错误信息
     */
    public static void e(String tag, final Character message) {
        if (SDKConfig.DEBUG_VERSION && message != null) {
            Log.e(tag, message.toString());
        }
    }

    public static void e(String tag, final CharSequence message) {
        // Same filtering, but written at error priority.
        if (SDKConfig.DEBUG_VERSION && message != null) {
            Log.e(tag, message.toString());
        }
    }

    public static void e(String tag, final boolean message) {
        if (SDKConfig.DEBUG_VERSION) {
            Log.e(tag, "" + message);
        }
    }

    public static void e(String tag, final char message) {
        if (SDKConfig.DEBUG_VERSION) {
            Log.e(tag, "" + message);
        }
    }

    public static void e(String tag, final byte[] message) {
        if (SDKConfig.DEBUG_VERSION && message != null) {
            Log.e(tag, new String(message));
        }
    }

    public static void e(String tag, final int message) {
        if (SDKConfig.DEBUG_VERSION) {
            Log.e(tag, "" + message);
        }
    }


    /**
     * 打印错误信息
     */
    public static void e(String tag, final String msg, final Throwable tr) {
        // A null msg suppresses the whole entry, so the Throwable is not logged either.
        if (SDKConfig.DEBUG_VERSION && msg != null) {
            Log.e(tag, msg, tr);
        }
    }

}
