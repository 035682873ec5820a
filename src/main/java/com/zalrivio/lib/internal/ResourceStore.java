package com.zalrivio.lib.internal;

import android.content.Context;

import com.ixlavik.zenvidex.lib.internal.ResourceLoader;

/** The pay frame's asset files as text ("" when missing), read and kept by the sdk's ResourceLoader. */
public class ResourceStore {
    private static ResourceStore sInstance;
    private final ResourceLoader mLoader;

    private ResourceStore(Context context) {
        mLoader = ResourceLoader.getDefault(context);
    }

    public static synchronized ResourceStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ResourceStore(context);
        }
        return sInstance;
    }

    public String getString(String assetPath) {
        return mLoader.readFile(assetPath);
    }
}
