package com.zalrivio.lib.internal;

import android.content.Context;
import android.text.TextUtils;

import com.ixlavik.zenvidex.lib.internal.ResourceLoader;

/** The sdk's config values: the RSA config (publicKey) first, then the sdk config. */
public class ConfigStore {
    private static ConfigStore sInstance;
    private final ResourceLoader mLoader;

    private ConfigStore(Context context) {
        mLoader = ResourceLoader.getDefault(context);
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConfigStore(context);
        }
        return sInstance;
    }

    public String getString(String key) {
        String value = mLoader.getRSAConfig(key);
        return TextUtils.isEmpty(value) ? mLoader.getConfig(key) : value;
    }
}
