package com.telrino.hotfix.util;

import android.os.Environment;

/** Where the plugin updater caches downloaded files. */
public final class CacheDirs {
    public static String getCacheDir() {
        return Environment.getExternalStorageDirectory() + "/hotfix/cache";
    }
}
