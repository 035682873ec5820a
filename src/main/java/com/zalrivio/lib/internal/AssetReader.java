package com.zalrivio.lib.internal;

import android.app.Activity;

/** Asset files and config values for the pay frame (ResourceStore and ConfigStore). */
public class AssetReader {
    private static AssetReader sInstance;
    private final Activity mActivity;

    private AssetReader(Activity activity) {
        mActivity = activity;
    }

    public static synchronized AssetReader getInstance(Activity activity) {
        if (sInstance == null || sInstance.mActivity != activity) {
            sInstance = new AssetReader(activity);
        }
        return sInstance;
    }

    public String readAsset(String assetPath) {
        return ResourceStore.getInstance(mActivity).getString(assetPath);
    }

    public String readConfig(String key) {
        return ConfigStore.getInstance(mActivity).getString(key);
    }
}
