package com.zalrivio.lib.internal;

import android.content.Context;

/** An asset file as text ("" when missing), through ResourceStore. */
public class AssetLoader {
    private static AssetLoader sInstance;
    private final Context mContext;

    private AssetLoader(Context context) {
        mContext = context;
    }

    public static synchronized AssetLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AssetLoader(context);
        }
        return sInstance;
    }

    public String readString(String assetPath) {
        return ResourceStore.getInstance(mContext).getString(assetPath);
    }
}
